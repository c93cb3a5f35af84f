/*
 * Notification with an id, version, severity, description, optional target subscription and
 * persistent flag, all in final fields. getUniqueId joins id and version, and NotificationCenter
 * tracks those unique ids through onAfterChange and canRemove, while the plain id decides which
 * published entry a new one replaces. Subclasses may override getLinks and verifyName, and
 * removeFrom asks a hub to unpublish this instance.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.miratra.app.gui.StyledTextBuilder;
import org.jetbrains.annotations.NotNull;

/**
 * A published message keyed by id. A null subscription makes it visible to every
 * subscription of NotificationCenter.
 */
public class Notification {
    private final String id;
    private final String version;
    private final NotificationSubscription subscription;
    private final String description;
    private final Severity severity;
    private final boolean persistent;

    /**
     * Keyed by id. With duplicates, the later notification in iteration order replaces
     * the earlier one.
     */
    public static Map indexByKey(Collection published) {
        Map byKey = new HashMap();
        // The cast is unchecked: a non-Notification element throws ClassCastException during
        // iteration.
        for (Notification notification : (Collection<Notification>) published) {
            byKey.put(notification.getId(), notification);
        }
        return byKey;
    }

    public Notification(@NotNull String id, String version, @NotNull String description, @NotNull Severity severity, NotificationSubscription subscription, boolean persistent) {
        this.id = id;
        this.version = version;
        this.description = description;
        this.severity = severity;
        this.subscription = subscription;
        this.persistent = persistent;
    }

    @Override
    public String toString() {
        // Builds the severity, then [id-version], then "(to: name) " only when a subscription is
        // set, then the description.
        StringBuilder sb = new StringBuilder();
        sb.append(severity);
        sb.append(" [");
        sb.append(getUniqueId());
        sb.append("] ");
        if (subscription != null) {
            sb.append("(to: ");
            sb.append(subscription.toString());
            sb.append(") ");
        }
        sb.append(description);
        return sb.toString();
    }

    @NotNull
    final String getUniqueId() {
        // Id "update" with version "2" gives "update-2", and a null version gives "update-null".
        return id + '-' + version;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    @NotNull
    public final String getDescription() {
        return description;
    }

    public final Severity getSeverity() {
        return severity;
    }

    public final NotificationSubscription getSubscription() {
        return subscription;
    }

    public final boolean isPersistent() {
        return persistent;
    }

    /**
     * Overridable hooks: in this class getLinks returns a new empty list each call and verifyName
     * does nothing.
     */
    public List getLinks(@NotNull StyledTextBuilder box) {
        return new ArrayList();
    }

    public void verifyName(@NotNull String text) {
    }

    public void removeFrom(@NotNull NotificationHub notificationConfirmer) {
        // Delegates to the hub with the closeable flag set to false.
        notificationConfirmer.unpublish(this, false);
    }
}
