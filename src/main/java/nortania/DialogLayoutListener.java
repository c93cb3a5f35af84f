/*
 * Keeps the dialog's saved layout current by passing each move and resize to relayout. Events
 * while the shell is hidden are ignored, such as the sizing done in open before the shell is
 * shown.
 */
package nortania;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

final class DialogLayoutListener extends ControlAdapter{
    private Dialog2 dialog;

    DialogLayoutListener(Dialog2 dialog) {
        this.dialog = dialog;
    }

    public final void controlResized(ControlEvent e) {
        if (!this.dialog.shell.isVisible()) {
            return;
        }
        this.dialog.relayout(this.dialog.shell);
    }

    public final void controlMoved(ControlEvent e) {
        if (!this.dialog.shell.isVisible()) {
            return;
        }
        this.dialog.relayout(this.dialog.shell);
    }
}
