/*
 * When a popup's window is disposed, calls onBeforeChange on the registry for each notification
 * the popup held, but only for a manually opened popup; an auto-hiding popup reports nothing when
 * it closes.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class PopupDisposeListener2
        implements DisposeListener
{
    private NotificationHub registryProvider;
    private NotificationPopup popup;

    PopupDisposeListener2(
            NotificationPopup popup,
            NotificationHub hub
    )
    {
        this.popup = popup;
        this.registryProvider = hub;
    }

    public final void widgetDisposed( DisposeEvent event )
    {
        if( !popup.autoHide ) {
            final ItemCallback manager = this.registryProvider.asRegistry();

            for( Notification notification : (List<Notification>) popup.notifications ) {
                manager.onBeforeChange( notification );
            }
        }
    }
}
