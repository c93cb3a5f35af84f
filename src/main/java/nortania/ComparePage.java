/*
 * Base for settings-style dialogs that show a LabeledControl header above a main control and a
 * panel. createContents builds the three controls in one composite and lays them out on a grid
 * using the default dialog insets. setErrorText and setMessage send text to the header, and
 * setMessage also switches the primary button's availability.
 */
package nortania;

import com.miratra.app.gui.WidgetFactory;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.miratra.app.gui.Insets;
import com.miratra.app.gui.LayoutMetrics;

public abstract class ComparePage extends SettingsPage {
    private final LabeledControl labeledControl;

    protected ComparePage(final int id, final String title, final String text,
            final DialogOwner owner) {
        this(id, title, text, null, owner);
        if (owner == null) {
            throw new IllegalArgumentException(
                    "Argument 3 for @NotNull parameter must not be null");
        }
    }

    protected ComparePage(final int id, final String title, final String text, final Image icon,
            final DialogOwner owner) {
        super(id, owner);
        if (owner == null) {
            throw new IllegalArgumentException(
                    "Argument 4 for @NotNull parameter must not be null");
        }
        // The icon goes to the header, which adds an icon column only when the icon is non-null.
        this.labeledControl = new LabeledControl(title, text, icon);
    }

    @Override
    protected void createContents(final Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        }
        final Composite composite = WidgetFactory.createComposite(shell);
        final Control control = this.labeledControl.createControl(composite);
        // Created after the header, so their widgets follow it in the composite's child order.
        final Control control2 = this.createMainControl(composite);
        final Control control3 = this.createPanel(composite);
        final Insets insets;
        final LayoutMetrics metrics;
        metrics = LayoutMetrics.getDefault();
        insets = metrics.getDialogInsets();
        // Columns are left inset, resizable content, right inset; rows are header, top inset,
        // resizable main area, icon spacing, panel, bottom inset.
        final GridBuilder bottomGrid;
        (bottomGrid = new GridBuilder(composite)).addFixedColumn(insets.left);
        bottomGrid.addResizeColumn(0);
        bottomGrid.addFixedColumn(insets.right);
        bottomGrid.addRow(0);
        bottomGrid.addRow(insets.top);
        bottomGrid.addResizeRow(0);
        bottomGrid.addRow(metrics.getIconSpacing());
        bottomGrid.addRow(0);
        bottomGrid.addRow(insets.bottom);
        // The header spans all three columns of row 0, so it reaches past the side insets to the
        // composite's edges.
        bottomGrid.placeControl(control, 0, 0, 1, 3);
        // Row 2 is the only resize row, so extra height goes to the main control.
        bottomGrid.placeControl(control2, 2, 1);
        bottomGrid.placeControl(control3, 4, 1);
    }

    public final void setErrorText(final String text) {
        this.labeledControl.setErrorText(text);
    }

    public final void setMessage(final String status, final boolean available) {
        this.labeledControl.setStatus(status);
        // The OK button's availability follows the valid flag, so a failed queue pass disables it
        // and a passing one enables it.
        this.getPrimaryButtonAction().setAvailable(available);
    }
}
