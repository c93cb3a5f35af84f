/*
 * Handles a click on one command link of a notification. It logs the link key together with the
 * notification, then passes that key to the notification's verifyName.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class CommandLinkListener extends SelectionAdapter {
  private KeyValuePair link;
  private Notification notification;

  /**
   * The popup argument is not kept; only the link pair and its notification are stored.
   */
  CommandLinkListener(NotificationPopup notificationPopup, KeyValuePair linkKey, Notification notification) {
    link = linkKey;
    this.notification = notification;
  }

  
  public final void widgetSelected(SelectionEvent event) {
    String name;
    NotificationCenter.LOG.info((new StringBuilder("Command link ")).append(name = link.getKey()).append(" clicked for ").append(notification).toString());
    notification.verifyName(name);
  }
}
