/*
 * Publishing interface implemented by NotificationCenter and returned from
 * NotificationCenter.create.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface NotificationHub {
    void publish(@NotNull Notification notification);

    void unpublish(@NotNull Notification notification, boolean closeable);

    @NotNull
    ItemCallback asRegistry();

    NotificationSubscription subscribe(@NotNull String selector);
}
