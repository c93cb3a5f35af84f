/*
 * Named handle on a NotificationCenter that forwards the notifications visible to it to one
 * listener. setListener delivers the current list at once, and later changes arrive through
 * notifyListener until dispose. dispose may be called only once and unsubscribes from the center.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class NotificationSubscription {
    @NotNull
    private final String name;
    @NotNull
    private final NotificationCenter center;
    private boolean disposed;
    private NotificationListener listener;

    NotificationSubscription(@NotNull String name, @NotNull NotificationCenter center) {
        this.name = name;
        this.center = center;
    }

    @Override
    public final String toString() {
        return name;
    }

    public final void setListener(@NotNull NotificationListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
        notifyListener();
    }

    public final synchronized void dispose() {
        if (disposed) {
            throw new MissingElementException("Can't dispose multiple times");
        }
        disposed = true;
        center.unsubscribe(this);
    }

    final synchronized boolean isDisposed() {
        return disposed;
    }

    final void notifyListener() {
        NotificationListener notificationListener;
        synchronized (this) {
            // The listener is read under the lock but called outside it, with a list fetched from
            // the center. A disposed subscription, or one without a listener, gets nothing.
            if (listener == null || isDisposed()) {
                return;
            }
            notificationListener = listener;
        }
        notificationListener.onChanged(center.getPublishedFor(this));
    }
}
