package nortania;

import com.miratra.app.gui.Insets;
import com.miratra.app.gui.WidgetFactory;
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
		Composite composite = WidgetFactory.createComposite(shell);
		// Arguments are evaluated left to right, so the main control is created before the panel
		// and comes first among the composite's children.
		layoutControls(createMainControl(composite), createPanel(composite), composite);
	}

	@NotNull
	protected abstract Control createMainControl(@NotNull Composite parent);

	/**
	 * Fills the panel.
	 */
	protected abstract void configurePanel(@NotNull ButtonBarBuilder builder);

	/**
	 * Final so that subclasses shape the panel only through configurePanel.
	 */
	protected final Control createPanel(Composite parent) {
		ButtonBarBuilder builder = new ButtonBarBuilder(parent);
		configurePanel(builder);
		return builder.buildPrimaryLayout();
	}

	/**
	 * Lays out the main control and the panel side by side within the dialog insets.
	 */
	@SuppressWarnings("CheckStyle")
	public static void layoutControls(@NotNull Control main, @NotNull Control panel, @NotNull Composite parent) {
		LayoutMetrics metrics = LayoutMetrics.getDefault();
		Insets insets = metrics.getDialogInsets();
		GridBuilder builder = new GridBuilder(parent);
		// rows: top inset, content, bottom inset
		builder.addRow(insets.top);
		builder.addResizeRow(0);
		builder.addRow(insets.bottom);
		// columns: left inset, main control, gap, panel, right inset
		builder.addFixedColumn(insets.left);
		// Only this column grows, so extra width goes to the main control and not to the panel.
		builder.addResizeColumn(0);
		builder.addFixedColumn(metrics.getIconSpacing());
		builder.addFixedColumn(0);
		builder.addFixedColumn(insets.right);
		// Cell indices count the inset rows and columns: (1, 1) is the main control, and (1, 3) is
		// the panel after the gap in column 2.
		builder.placeControl(main, 1, 1);
		builder.placeControl(panel, 1, 3);
	}

}
