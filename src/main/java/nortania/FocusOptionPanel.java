/*
 * Builds a one-checkbox options panel and moves the focus setting between that checkbox and
 * SmartEditSettings. createControl must run first, since applyFrom, writeTo and applySettings all
 * use the checkbox it creates.
 */
package nortania;

import com.miratra.app.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class FocusOptionPanel {

    private AcceptCheckbox checkBox;

    public final void applyFrom(final SmartEditSettings settings) {
        final FocusMode focusMode = settings.getFocusMode();
        // One checkbox can show only two states, so only NONE or FOCUS_NEXT_CHANGE pass the check;
        // FOCUS_CHANGED_EDITOR fails it.
        Assert2.check(focusMode == FocusMode.NONE || focusMode == FocusMode.FOCUS_NEXT_CHANGE);
        checkBox.setSelected(focusMode == FocusMode.FOCUS_NEXT_CHANGE);
    }

    public final void writeTo(final SmartEditSettings settings) {
        settings.setFocusNextChangeAfterTakingChange(checkBox.isSelected());
    }

    public final Control createControl(final Composite parent) {
        final Composite panel = WidgetFactory.createComposite(parent);
        checkBox = new AcceptCheckbox("Focus next change after accepting change (Take Left/Take Right)", panel);

        final GridBuilder grid = new GridBuilder(panel);
        grid.addRow(0);
        grid.addColumn();
        grid.placeControl(checkBox.getControl(), 0, 0);
        return panel;
    }

    public final void applySettings(final MnemonicAssigner assigner) {
        checkBox.addTo(assigner);
    }
}
