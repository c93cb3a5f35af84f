/*
 * Opens the popup dialog's system menu on any mouse press over the title tool bar, not only on its
 * button item.
 */
package nortania;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class ToolBarMouseListener extends MouseAdapter {
    private SmartPopupDialog dialog;

    ToolBarMouseListener(SmartPopupDialog popupDialog) {
        dialog = popupDialog;
    }

    public final void mouseDown(MouseEvent e) {
        dialog.openSystemMenu();
    }
}
