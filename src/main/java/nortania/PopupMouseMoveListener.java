/*
 * The first mouse movement over an auto-hiding popup turns it into a manual one. Clearing autoHide
 * makes PopupFadeTimer stop, the listener removes itself so this happens only once, and the shell
 * returns to full opacity with its list enabled before show is called.
 */
package nortania;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.widgets.Shell;

final class PopupMouseMoveListener
        implements MouseMoveListener
{
    private Shell shell;
    private NotificationPopup popup;

    PopupMouseMoveListener(
            NotificationPopup popup,
            Shell shell
    )
    {
        this.popup = popup;
        this.shell = shell;
    }

    public final void mouseMove( MouseEvent event )
    {
        popup.autoHide = false;
        this.shell.removeMouseMoveListener( this );
        this.shell.setAlpha( 255 );
        popup.listPopup.getControl().setEnabled( true );
        popup.pendingRefresh = true;
        popup.show();
    }
}
