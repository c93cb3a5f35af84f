/*
 * Opens the notification popup manually when the status-bar icon is selected. With an empty list
 * nothing happens. Otherwise the blinker stops and a NotificationPopup is opened with false for
 * auto-hide, using a copy of the bar's list so that the next update's clear cannot empty it.
 */
package nortania;

import java.util.ArrayList;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;

final class StatusBarSelectionListener
        extends SelectionAdapter
{
    private NotificationStatusBar statusBar;

    StatusBarSelectionListener(
            NotificationStatusBar statusBar
    )
    {
        this.statusBar = statusBar;
    }

    public final void widgetSelected( SelectionEvent event )
    {
        if( !statusBar.notifications.isEmpty() ) {
            statusBar.delayedAction.stop();
            NotificationStatusBar.LOG.info( "manually showing notification popup with " + this.statusBar.notifications.size() + " notifications" );
            Control control = statusBar.statusBarItem.getControl();
            statusBar.popup = new NotificationPopup(
                    new ArrayList( this.statusBar.notifications ), this.statusBar.callback, this.statusBar.registryProvider, control, false );
        }
    }
}
