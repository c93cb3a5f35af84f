/*
 * Receives change notifications from registered items. While the queue is enabled, it posts a
 * QueueNotifier through Display.asyncExec, so the rerun happens later on the UI thread rather than
 * inside the notification.
 */
package nortania;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

final class QueueListener implements ChangeListener2 {
    private final Display display;
    final Shell shell;
    final OperationQueue queue;

    QueueListener(final OperationQueue operationQueue, final Shell shell) {
        this.queue = operationQueue;
        this.shell = shell;
        this.display = shell.getDisplay();
    }

    @Override
    public final void onChange(final ChangeEvent item) {
        if (item == null) {
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        }
        if (!this.queue.enabled) {
            return;
        }
        this.display.asyncExec(new QueueNotifier(this, item));
    }
}
