/*
 * Receives the current notifications visible to a subscription after each change.
 */
package nortania;

import java.util.List;

public interface NotificationListener {
    void onChanged(List notifications);
}
