/*
 * Keeps the popup placed against its list shell: every move or resize of the watched shell calls
 * placeAt with the list shell's current size. Once the list shell is disposed, the listener
 * unregisters itself from the watched shell instead of placing the popup.
 */
package nortania;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

final class PopupPositionListener
        implements ControlListener
{
    private Shell shell;
    private NotificationPopup popup;

    PopupPositionListener(
            NotificationPopup popup,
            Shell shell
    )
    {
        this.popup = popup;
        this.shell = shell;
    }

    public final void controlMoved( ControlEvent event )
    {
        Shell listShell = popup.listPopup.getShell();
        Point listSize;
        if( listShell.isDisposed() ) {
            shell.removeControlListener( this );
        } else {
            listSize = listShell.getSize();
            popup.placeAt( listSize );
        }
    }

    public final void controlResized( ControlEvent event )
    {
        this.controlMoved( event );
    }
}
