/*
 * Drives the status-bar notification icon for one window. attach builds the bar, subscribes it to
 * the NotificationHub under the shell title, and ties teardown to the status bar's disposal. Each
 * onChanged call hands the new list to a NotificationUpdater run through GuiUtils.invokeLater,
 * which rewrites the shared fields here: the notification list, the popup and pendingIcon.
 * StatusBarBlinker, run by delayedAction, flashes pendingIcon, and StatusBarSelectionListener
 * opens a popup on click.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

import com.miratra.app.gui.DelayedTask;
import com.miratra.shared.gui.GuiUtils;
import com.miratra.app.gui.TiledImage;

final class NotificationStatusBar
        implements NotificationListener
{
    static final Logger LOG = LoggerFactory.getLogger( "sc.notifications.statusbar" );
    /**
     * Snapshot of the latest notification list, cleared and refilled by each NotificationUpdater
     * run.
     */
    final List notifications;
    final NotificationSettings callback;
    final NotificationHub registryProvider;
    final Image noneIcon;
    final Image errorIcon;
    final Image warningIcon;
    final Image infoIcon;
    final ImageLabel statusBarItem;
    final DelayedTask delayedAction;
    /**
     * Currently open popup, or null. It is set by the updater or by a click, and reset by the
     * updater once its window is disposed.
     */
    NotificationPopup popup;
    /**
     * Icon the blinker alternates with noneIcon; null stops the swapping.
     */
    Image pendingIcon;

    public NotificationStatusBar(
            LayoutPanel layout,
            NotificationSettings notificationSettings,
            NotificationHub sink,
            Image triplex,
            Display display
    )
    {
        if( layout == null ) {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        } else if( notificationSettings == null ) {
            throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        } else if( sink == null ) {
            throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
        } else if( triplex == null ) {
            throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
        } else if( display == null ) {
            throw new IllegalArgumentException( "Argument 4 for @NotNull parameter must not be null" );
        } else {
            this.notifications = new ArrayList();
            this.callback = notificationSettings;
            this.registryProvider = sink;
            // The strip is cut into 13 by 13 tiles; tile positions (0,0) to (0,3) give the base
            // for the disabled none icon, then info, warning and error.
            TiledImage img = new TiledImage( triplex, 13, 13, 0 );
            // Only the disabled-look icon is a new Image, and it is registered with the shared
            // image registry; the other three icons are the tiles themselves.
            this.noneIcon = new Image( display, img.getTile( 0, 0 ), SWT.IMAGE_DISABLE );
            GuiUtils.getImageRegistry().register( this.noneIcon );
            this.infoIcon = img.getTile( 0, 1 );
            this.warningIcon = img.getTile( 0, 2 );
            this.errorIcon = img.getTile( 0, 3 );
            // The button is created with infoIcon, then switched straight to noneIcon with a
            // matching tooltip until the first update arrives.
            this.statusBarItem = layout.addImageButton( this.infoIcon, new StatusBarSelectionListener( this ) );
            this.statusBarItem.setImage( this.noneIcon );
            this.statusBarItem.setToolTip( "No notifications" );
            // delayedAction runs StatusBarBlinker; it is started by the updater and stopped by the
            // updater, the click handler and disposal.
            this.delayedAction = new DelayedTask( 750, new StatusBarBlinker( this ) );
        }
    }

    /**
     * Adds the notification icon to a window's status bar; it follows the program's
     * notifications until the status bar is disposed.
     */
    static void attach( LayoutPanel layout, NotificationHub hub, NotificationSettings settings )
    {
        org.eclipse.swt.widgets.Control statusBar = layout.getControl();
        Image tiles = com.miratra.app.gui.ResourceManager.getInstance().getImage( "/images/q/notifications.png" );
        NotificationStatusBar bar = new NotificationStatusBar( layout, settings, hub, tiles, statusBar.getDisplay() );
        // The subscription is keyed by the shell's title text.
        NotificationSubscription subscription = hub.subscribe( statusBar.getShell().getText() );
        // On disposal, both the subscription and the blinker are shut down.
        statusBar.addDisposeListener( new org.eclipse.swt.events.DisposeListener()
        {
            public void widgetDisposed( org.eclipse.swt.events.DisposeEvent e )
            {
                subscription.dispose();
                bar.delayedAction.stop();
            }
        } );
        // The listener is set last, so the bar receives no updates before the dispose hook is in
        // place.
        subscription.setListener( bar );
    }

    public final void onChanged( List notifications )
    {
        if( notifications == null ) {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        } else {
            // Widget work is deferred through GuiUtils.invokeLater; the list reference is handed
            // on as is and read when the updater runs.
            GuiUtils.invokeLater( new NotificationUpdater( this, notifications ), true );
        }
    }
}
