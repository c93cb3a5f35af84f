/*
 * Mouse handler for a notification's close button inside a NotificationPopup. On release it drops
 * the entry from the popup's list, resizes the list, logs the click, and only then removes the
 * notification from the popup's notification manager.
 */
package nortania;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class CloseButtonListener
        extends MouseAdapter
{
    private Notification notification;
    private NotificationPopup popup;

    CloseButtonListener(
            NotificationPopup popup,
            Notification notification
    )
    {
        this.popup = popup;
        this.notification = notification;
    }

    /**
     * The visible list is updated before the model call, so the entry is already gone from the
     * popup and the list already shrunk even if removeFrom fails.
     */
    public final void mouseUp( MouseEvent event )
    {
        popup.listPopup.removeItem( this.notification );
        popup.listPopup.resize( true );
        NotificationCenter.LOG.info( "Close button clicked " + this.notification );
        this.notification.removeFrom( popup.notificationManager );
    }
}
