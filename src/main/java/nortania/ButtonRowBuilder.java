/*
 * Lays out action buttons in a single grid column, one row per button, with spacing rows between
 * buttons. Each created button is also added to a list supplied by the caller.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

final class ButtonRowBuilder {

    private final List buttons; // java.util.List<Button>
    private final Composite parent;
    private final GridBuilder layout;
    private boolean pendingSeparator;

    ButtonRowBuilder(List buttonList, Composite parentComposite) {
        buttons = buttonList;
        parent = parentComposite;
        layout = new GridBuilder(parentComposite);
        layout.addColumn();
    }

    public final void addAction(BaseAction action) {
        if (action == null)
            return;
        // Spacing goes only between rows, so the first button gets none. After that, a pending
        // separator gives a group margin instead of the small gap, and is used up once. A
        // separator marked before the first button stays pending until the second.
        if (layout.lastRow() >= 0) {
            if (pendingSeparator) {
                layout.addGroupMarginRow();
                pendingSeparator = false;
            } else {
                layout.addSmallSpacingRow();
            }
        }
        // Null actions return before this point, so they add no row and leave a pending separator
        // untouched.
        final Button button = Assert2.createButton(action, parent);
        layout.placeControl(button, layout.addRow(0), 0);
        buttons.add(button);
    }

    public final void markSeparator() {
        pendingSeparator = true;
    }
}
