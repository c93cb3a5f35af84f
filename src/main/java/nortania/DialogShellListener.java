/*
 * Routes shell events to the dialog: only the first activation focuses the first control, and the
 * window's close request becomes cancel.
 */
package nortania;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

final class DialogShellListener extends ShellAdapter{
    private boolean firstActivation = true;
    private Dialog2 dialog;

    DialogShellListener(Dialog2 dialog) {
        this.dialog = dialog;
    }

    public final void shellActivated(ShellEvent e) {
        if (!this.firstActivation) {
            return;
        }
        this.firstActivation = false;
        try {
            this.dialog.onActivated();
        }
        catch (Exception ex) {
            Assert2.handleException(ex);
        }
    }

    public final void shellClosed(ShellEvent e) {
        // Vetoing the native close leaves the decision to cancel, which by default closes with -1,
        // so the result listener still runs.
        e.doit = false;
        try {
            this.dialog.cancel();
        }
        catch (Exception ex) {
            Assert2.handleException(ex);
        }
    }
}
