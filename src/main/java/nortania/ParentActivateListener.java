/*
 * Runs when the parent shell is deactivated. If locationChanged is already set, it queues a close;
 * otherwise it copies boundsChanged into locationChanged, so a later parent deactivation closes
 * the popup.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ParentActivateListener implements Listener {
    private SmartPopupDialog dialog;

    ParentActivateListener(SmartPopupDialog popupDialog) {
        dialog = popupDialog;
    }

    public final void handleEvent(Event e) {
        if (dialog.locationChanged) {
            dialog.getShell().getDisplay().asyncExec(new CloseRunnable(dialog));
        } else {
            dialog.locationChanged = (dialog.boundsChanged);
        }
    }
}
