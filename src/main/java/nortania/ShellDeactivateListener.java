/*
 * Registered for the popup shell's Activate events. Once the shell itself activates with no child
 * shells open, it sets boundsChanged and, except on Mac, locationChanged, arming a close on the
 * next deactivation.
 */
package nortania;

import org.eclipse.jface.util.Util;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ShellDeactivateListener implements Listener {
    private SmartPopupDialog dialog;

    ShellDeactivateListener(SmartPopupDialog popupDialog) {
        dialog = popupDialog;
    }

    public final void handleEvent(Event e) {
        if (e.widget == dialog.getShell() && dialog.getShell().getShells().length == 0) {
            dialog.boundsChanged = true;
            dialog.locationChanged = !Util.isMac();
        }
    }
}
