/*
 * Swapping step run by the status bar's delayedAction. While pendingIcon is set, each run swaps
 * the icon between noneIcon and pendingIcon; with pendingIcon null, it does nothing.
 */
package nortania;

final class StatusBarBlinker
        implements Runnable
{
    private boolean visible;
    private NotificationStatusBar statusBar;

    StatusBarBlinker(
            NotificationStatusBar statusBar
    )
    {
        this.statusBar = statusBar;
    }

    public final void run()
    {
        if( this.statusBar.pendingIcon != null ) {
            this.visible = !this.visible;
            statusBar.statusBarItem.setImage( this.visible ? this.statusBar.noneIcon : this.statusBar.pendingIcon );
        }
    }
}
