package nortania;

import com.miratra.app.gui.DialogInsets;
import com.miratra.app.gui.DialogUtil;
import com.miratra.app.gui.LayoutMetrics;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * A dialog with a main control and a panel to its right.
 */
public abstract class AbstractDialog extends Dialog2 {

	protected AbstractDialog(int style, @NotNull DialogOwner owner) {
		super(style, owner);
	}

	@Override
	protected void createContents(@NotNull Shell shell) {
		Composite composite = DialogUtil.createContentArea(shell);
		// Arguments are evaluated left to right, so the main control is created before the panel
		// and comes first among the composite's children.
		layoutControls(createMainControl(composite), createPanel(composite), composite);
	}

	@NotNull
	protected abstract Control createMainControl(@NotNull Composite parent);

	/**
	 * Fills the panel.
	 */
	protected abstract void configurePanel(@NotNull ButtonPanelBuilder builder);

	/**
	 * Final so that subclasses shape the panel only through configurePanel.
	 */
	protected final Control createPanel(Composite parent) {
		ButtonPanelBuilder builder = new ButtonPanelBuilder(parent);
		configurePanel(builder);
		return builder.buildPrimaryLayout();
	}

	/**
	 * Lays out the main control and the panel side by side within the dialog insets.
	 */
	@SuppressWarnings("CheckStyle")
	public static void layoutControls(@NotNull Control main, @NotNull Control panel, @NotNull Composite parent) {
		LayoutMetrics metrics = LayoutMetrics.getDefault();
		DialogInsets insets = metrics.getDialogInsets();
		GridBuilder builder = new GridBuilder(parent);
		// rows: top inset, content, bottom inset
		builder.addRow(insets.top);
		builder.addGrowingRow(0);
		builder.addRow(insets.bottom);
		// columns: left inset, main control, gap, panel, right inset
		builder.addColumn(insets.left);
		// Only this column grows, so extra width goes to the main control and not to the panel.
		builder.addGrowingColumn(0);
		builder.addColumn(metrics.getIconSpacing());
		builder.addColumn(0);
		builder.addColumn(insets.right);
		// Cell indices count the inset rows and columns: (1, 1) is the main control, and (3, 1) is
		// the panel after the gap in column 2.
		builder.add(main, 1, 1);
		builder.add(panel, 3, 1);
	}

}
