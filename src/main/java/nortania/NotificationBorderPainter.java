/*
 * Paints a rounded border around a notification's composite in a NotificationPopup. The colour
 * comes from the popup's registry: gray when the registry can accept the notification, black when
 * it cannot.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

final class NotificationBorderPainter
        implements PaintListener
{
    private Composite composite;
    private Notification notification;
    private NotificationPopup popup;

    NotificationBorderPainter(
            NotificationPopup popup,
            Composite composite,
            Notification notification
    )
    {
        this.popup = popup;
        this.composite = composite;
        this.notification = notification;
    }

    public final void paintControl( PaintEvent event )
    {
        Point size = this.composite.getSize();

        event.gc.setAntialias( SWT.ON );
        boolean canAccept = popup.notificationManager.asRegistry().canAccept( this.notification );
        Color list = event.display.getSystemColor( canAccept ? SWT.COLOR_GRAY : SWT.COLOR_BLACK );
        event.gc.setForeground( list );
        // Width and height minus one keep the right and bottom edges inside the composite; the 10
        // by 10 arc sets the corner rounding.
        event.gc.drawRoundRectangle( 0, 0, size.x - 1, size.y - 1, 10, 10 );
    }
}
