/*
 * Applies one notification list to the status bar on the UI side. It copies the list into the bar
 * and sorts each entry into notAccepted, where the registry cannot accept it, and notRemovable,
 * where the registry cannot remove it, without duplicates. It picks the icon by the worst severity
 * and writes a tooltip. It then routes the list: a manually opened popup gets the full list, an
 * auto-hiding one is merged with notRemovable, and with no popup a new auto-hiding one is opened,
 * or retried later if the icon is hidden.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.miratra.shared.gui.GuiUtils;

final class NotificationUpdater
        implements Runnable
{
    private List notifications;
    final NotificationStatusBar statusBar;

    NotificationUpdater(
            NotificationStatusBar statusBar,
            List notifications
    )
    {
        this.statusBar = statusBar;
        this.notifications = notifications;
    }

    public final void run()
    {
        // The bar's list is rebuilt from scratch, so after the run it mirrors the latest call.
        this.statusBar.notifications.clear();
        final ItemCallback manager = this.statusBar.registryProvider.asRegistry();
        final List notAccepted = new ArrayList();
        final List notRemovable = new ArrayList();
        boolean hasWarnings = false;
        boolean hasErrors = false;
        Image image = null;
        Iterator iterator = this.notifications.iterator();

        while( iterator.hasNext() ) {
            Notification notification = (Notification) iterator.next();
            this.statusBar.notifications.add( notification );
            hasWarnings |= notification.getSeverity() == Severity.WARNING;
            hasErrors |= notification.getSeverity() == Severity.ERROR;
            // The flag is true when the manager cannot accept the notification; such entries count
            // as new and are marked with * in the debug line.
            boolean canAccept = !manager.canAccept( notification );
            if( canAccept ) {
                notAccepted.add( notification );
            }

            // Likewise true when the manager cannot remove the notification, marked u; only these
            // entries are added to an auto-hiding popup.
            boolean canRemove = !manager.canRemove( notification );
            if( canRemove && !notRemovable.contains( notification ) ) {
                notRemovable.add( notification );
            }

            NotificationStatusBar.LOG.debug( (canAccept ? "*" : " ") + (canRemove ? "u" : " ") + NotificationFormatter.format( notification ) + " " + notification.getDescription() );
        }

        if( this.notifications.size() > 0 ) {
            NotificationStatusBar.LOG.debug( "" );
        }

        // Icon precedence is error, then warning, then info. An empty list shows noneIcon and
        // leaves image null, which selects the No notifications tooltip below.
        if( this.notifications.isEmpty() ) {
            this.statusBar.statusBarItem.setImage( this.statusBar.noneIcon );
        } else if( hasErrors ) {
            image = this.statusBar.errorIcon;
            this.statusBar.statusBarItem.setImage( image );
        } else if( hasWarnings ) {
            image = this.statusBar.warningIcon;
            this.statusBar.statusBarItem.setImage( image );
        } else {
            image = this.statusBar.infoIcon;
            this.statusBar.statusBarItem.setImage( image );
        }

        int newCount = notAccepted.size();
        String tooltip;
        if( image == null ) {
            tooltip = "No notifications";
        } else if( newCount > 0 ) {
            // Example: 3 entries with 1 unaccepted gives "1 new notification"; 3 entries with 0
            // unaccepted gives "3 notifications".
            tooltip = newCount + " new notification" + (newCount > 1 ? "s" : "");
        } else {
            tooltip = this.notifications.size() + " notification" + (this.notifications.size() > 1 ? "s" : "");
        }

        this.statusBar.statusBarItem.setToolTip( tooltip );
        // Clearing pendingIcon stops any swapping left from a previous update; it is set again
        // below only on the auto-hiding path when there are unaccepted entries.
        this.statusBar.pendingIcon = null;
        // A popup whose window is gone is forgotten, so that a fresh one can be opened.
        if( this.statusBar.popup != null && this.statusBar.popup.isWindowDisposed() ) {
            this.statusBar.popup = null;
        }

        // A manually opened popup shows everything and stops the blinker. Passing a copy keeps the
        // popup's list independent of the clear at the start of the next run.
        if( this.statusBar.popup != null && !this.statusBar.popup.isAutoHide() ) {
            this.statusBar.delayedAction.stop();
            NotificationStatusBar.LOG.debug( "updating existing manually opened notification popup" );
            this.statusBar.popup.setNotifications( new ArrayList( this.statusBar.notifications ) );
        } else if( !notRemovable.isEmpty() ) {
            // Swapping starts only when at least one entry is still unaccepted; image is non-null
            // here because the list is not empty.
            if( notAccepted.size() > 0 ) {
                this.statusBar.pendingIcon = image;
                this.statusBar.delayedAction.start();
            }

            List notificationsCopy;
            if( this.statusBar.popup != null ) {
                NotificationStatusBar.LOG.debug( "updating existing auto-hiding notification popup" );
                notificationsCopy = new ArrayList();
                // Matching is by id. A matched entry is replaced in place and taken off
                // notRemovable. Unmatched popup entries stay, and leftover new ones are appended.
                Map fromKeyMap = Notification.indexByKey( notRemovable );
                iterator = this.statusBar.popup.getNotifications().iterator();

                // replace entries already shown in the popup, keeping their order
                while( iterator.hasNext() ) {
                    Notification popupNotification = (Notification) iterator.next();
                    Notification from;
                    if( (from = (Notification) fromKeyMap.get( popupNotification.getId() )) != null ) {
                        notificationsCopy.add( from );
                        notRemovable.remove( from );
                    } else {
                        notificationsCopy.add( popupNotification );
                    }
                }

                // Example: popup entries with ids a and b, plus notRemovable entries b and c, give
                // a, then the new b, then c.
                iterator = notRemovable.iterator();

                while( iterator.hasNext() ) {
                    Notification remaining = (Notification) iterator.next();
                    notificationsCopy.add( remaining );
                }

                this.statusBar.popup.setNotifications( notificationsCopy );
            } else {
                Control control;
                // A disposed status-bar widget ends the run without opening a popup.
                if( (control = this.statusBar.statusBarItem.getControl()).isDisposed() ) {
                    return;
                }

                Shell shell = control.getShell();
                if( control.isVisible() ) {
                    NotificationStatusBar.LOG.info( "automatically showing notification popup for " + notRemovable.size() + " unread notifications" );
                    // The final true opens the popup in auto-hiding mode, in contrast with the
                    // false that the click handler passes for manual popups.
                    this.statusBar.popup = new NotificationPopup(
                            notRemovable, this.statusBar.callback, this.statusBar.registryProvider, control, true );
                } else {
                    NotificationStatusBar.LOG.debug( "status bar entry not visible, try again later" );
                    // While the icon is not visible no popup is created; StatusBarRetryTask
                    // receives the same notRemovable list and is scheduled with a delay of 500.
                    GuiUtils.timerExec( 500, new StatusBarRetryTask( this, shell, control, notRemovable ) );
                }
            }
        }
    }
}
