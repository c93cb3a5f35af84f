/*
 * Opens the popup dialog's system menu when the title-area tool item is selected; openSystemMenu
 * returns early when the dialog menu is hidden.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MenuButtonSelectionListener extends SelectionAdapter {
    private SmartPopupDialog dialog;

    MenuButtonSelectionListener(SmartPopupDialog popupDialog) {
        dialog = popupDialog;
    }

    public final void widgetSelected(SelectionEvent e) {
        dialog.openSystemMenu();
    }
}
