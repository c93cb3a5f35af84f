/*
 * Registered for the popup shell's Deactivate events. When boundsChanged is already set and the
 * shell has no child shells, it queues a close; otherwise it only sets boundsChanged, arming the
 * next deactivation.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ShellActivateListener implements Listener {
    private SmartPopupDialog dialog;

    ShellActivateListener(SmartPopupDialog popupDialog) {
        dialog = popupDialog;
    }

    public final void handleEvent(Event e) {
        if ((dialog.boundsChanged) && (e.widget == dialog.getShell()) && (dialog.getShell().getShells().length == 0)) {
            dialog.getShell().getDisplay().asyncExec(new CloseRunnable(dialog));
        } else {
            dialog.boundsChanged = true;
        }
    }
}
