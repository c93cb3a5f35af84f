/*
 * Closes the given popup dialog when run, so listeners can queue a close with asyncExec.
 */
package nortania;

final class CloseRunnable implements Runnable {
    private SmartPopupDialog dialog;

    CloseRunnable(SmartPopupDialog popupDialog) {
        dialog = popupDialog;
    }

    public final void run() {
        dialog.close();
    }
}
