/*
 * Holds published notifications, subscriptions and read or handled state, all guarded by the
 * instance lock. publish drops a notification aimed at a disposed subscription, removes any
 * published entry with the same id, then adds the new one if the settings filter allows. After
 * each change, only the target subscription is notified, or every subscription when there is no
 * target, and listeners pull their lists through getPublishedFor. The ItemCallback methods keep
 * read state in the filter and handled unique ids in publishedKeys.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps at most one published notification per id and notifies subscriptions. Listener
 * callbacks always run outside this object's lock.
 */
public final class NotificationCenter implements NotificationHub, ItemCallback {
    public static final Logger LOG;

    static {
        LOG = LoggerFactory.getLogger("sc.notification");
    }

    /**
     * Subscriptions are added by subscribe and removed by unsubscribe. The list is copied before
     * notifying, so listeners run without the lock.
     */
    private final List subscriptions;
    /**
     * publish keeps this list at one entry per id.
     */
    private final List published;
    /**
     * Holds id-version strings added by onAfterChange and checked by canRemove; nothing in this
     * class removes them.
     */
    private final Set publishedKeys;
    private final NotificationSettings filter;

    public static NotificationHub create(@NotNull NotificationSettings filter) {
        return new NotificationCenter(filter);
    }

    private NotificationCenter(@NotNull NotificationSettings filter) {
        subscriptions = new ArrayList();
        published = new ArrayList();
        publishedKeys = new HashSet();
        this.filter = filter;
    }

    public final void publish(@NotNull Notification notification) {
        synchronized (this) {
            NotificationSubscription subscription = notification.getSubscription();
            // A notification for a disposed subscription is dropped, and no one is notified.
            if (subscription != null && subscription.isDisposed()) {
                return;
            }
            // a newer notification replaces any published one with the same id
            for (Iterator iterator = published.iterator(); iterator.hasNext();) {
                Notification notification2 = (Notification) iterator.next();
                // The same instance must not be published twice.
                GuiUtils.assertTrue(notification2 != notification);
                if (notification.getId().equals(notification2.getId())) {
                    iterator.remove();
                }
            }
            // The old entry with the same id is already gone at this point, so a rejected update
            // still clears it.
            if (filter.shouldPublish(notification)) {
                LOG.info(new StringBuilder("Published: ").append(notification).toString());
                published.add(notification);
            }
        }
        // Subscribers are notified after the lock is released, even when the filter rejected the
        // notification.
        notifySubscribers(notification.getSubscription());
    }

    public final void unpublish(@NotNull Notification notification, boolean closeable) {
        synchronized (this) {
            // If the notification was not published, nobody is notified.
            if (!published.remove(notification)) {
                return;
            }
        }
        notifySubscribers(notification.getSubscription());
    }

    @NotNull
    public final ItemCallback asRegistry() {
        return this;
    }

    /**
     * Marks the notification read in the filter, then refreshes its subscribers outside the lock.
     */
    @Override
    public final void onBeforeChange(@NotNull Notification notification) {
        synchronized (this) {
            filter.markRead(notification);
        }
        notifySubscribers(notification.getSubscription());
    }

    /**
     * True when the filter reports the notification as read.
     */
    @Override
    public final boolean canAccept(@NotNull Notification registry) {
        boolean shouldPublish;
        synchronized (this) {
            shouldPublish = filter.isRead(registry);
        }
        return shouldPublish;
    }

    /**
     * Records the unique id. A later notification with the same id but another version does not
     * match in canRemove; for example, "update-2" is recorded but "update-3" is not.
     */
    @Override
    public final void onAfterChange(@NotNull Notification notification) {
        synchronized (this) {
            publishedKeys.add(notification.getUniqueId());
        }
    }

    @Override
    public final boolean canRemove(@NotNull Notification notification) {
        boolean contains;
        synchronized (this) {
            contains = publishedKeys.contains(notification.getUniqueId());
        }
        return contains;
    }

    /**
     * The subscription is registered without a listener and receives nothing until setListener is
     * called.
     */
    public final NotificationSubscription subscribe(@NotNull String selector) {
        NotificationSubscription group = new NotificationSubscription(selector, this);
        synchronized (this) {
            subscriptions.add(group);
        }
        return group;
    }

    final List getPublishedFor(@NotNull NotificationSubscription subscription) {
        List matching;
        synchronized (this) {
            matching = new ArrayList();
            for (Notification notification : (List<Notification>) published) {
                NotificationSubscription subscription2 = notification.getSubscription();
                // Matches by identity, taking only this subscription or untargeted notifications.
                // The result is a fresh list the caller may keep.
                if (subscription2 == subscription || subscription2 == null) {
                    matching.add(notification);
                }
            }
        }
        return matching;
    }

    /**
     * Called from NotificationSubscription.dispose while that subscription's lock is held, so the
     * lock order there is subscription first, then center. It removes the subscription's
     * notifications without notifying anyone.
     */
    final void unsubscribe(@NotNull NotificationSubscription subscription) {
        synchronized (this) {
            subscriptions.remove(subscription);
            for (Iterator iterator = published.iterator(); iterator.hasNext();) {
                Notification notification = (Notification) iterator.next();
                if (notification.getSubscription() == subscription) {
                    iterator.remove();
                }
            }
        }
    }

    private void notifySubscribers(NotificationSubscription subscribers) {
        List list;
        // A targeted change refreshes only its own subscription. An untargeted one walks a
        // snapshot taken under the lock, so listeners may subscribe or dispose during the
        // callback.
        if (subscribers != null) {
            subscribers.notifyListener();
            return;
        }
        synchronized (this) {
            list = new ArrayList(subscriptions);
        }
        for (NotificationSubscription subscription : (List<NotificationSubscription>) list) {
            subscription.notifyListener();
        }
    }
}
