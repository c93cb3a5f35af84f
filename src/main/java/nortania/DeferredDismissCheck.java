/*
 * Runs on a later event-loop turn after focus loss, when focus has settled, and closes the popup
 * unless its table is gone, it is scrolling, its shell or table has focus, or its shell is the
 * active one.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

final class DeferredDismissCheck implements Runnable {
    private DismissListener listener;
    private Event event;

    DeferredDismissCheck(DismissListener listener, Event event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void run() {
        if (!listener.popup.isTableReady()) return;
        if (listener.scrolling) return;
        if (listener.popup.isTableReady()) {
            if (listener.popup.getShell().isFocusControl() || listener.popup.table.isFocusControl())
                return;
        }

        Shell active = event.display.getActiveShell();
        if (active == listener.popup.getShell()) return;

        listener.popup.close();
    }
}
