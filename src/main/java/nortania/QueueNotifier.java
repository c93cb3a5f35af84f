/*
 * Deferred rerun posted by QueueListener; skipped once the dialog shell is disposed, otherwise the
 * queue runs starting from the changed item.
 */
package nortania;

final class QueueNotifier implements Runnable {
    private ChangeEvent item;
    private QueueListener listener;

    QueueNotifier(final QueueListener listener, final ChangeEvent item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void run() {
        if (this.listener.shell.isDisposed()) {
            return;
        }
        this.listener.queue.runFrom(this.item);
    }
}
