/*
 * Frees the dialog's derived color and fonts when its shell is disposed. Each resource is disposed
 * only if it is present and not already disposed, and then its field is nulled. A repeated dispose
 * event, or a resource that was never created, therefore leads to no second dispose.
 */
package nortania;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class ShellDisposeListener implements DisposeListener {
    private SmartPopupDialog dialog;

    ShellDisposeListener(SmartPopupDialog popupDialog) {
        dialog = popupDialog;
    }

    public final void widgetDisposed(DisposeEvent e) {
        if (dialog.foreground != null && !dialog.foreground.isDisposed()) {
            dialog.foreground.dispose();
        }
        dialog.foreground = null;

        if (dialog.smallFont != null && !dialog.smallFont.isDisposed()) {
            dialog.smallFont.dispose();
        }
        dialog.smallFont = null;

        if (dialog.boldFont != null && !dialog.boldFont.isDisposed()) {
            dialog.boldFont.dispose();
        }
        dialog.boldFont = null;
    }
}
