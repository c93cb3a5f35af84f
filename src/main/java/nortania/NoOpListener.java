/*
 * An event listener whose handler does nothing for any event.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class NoOpListener
        implements Listener {

    NoOpListener(ColumnTable owner) {

    }

    public final void handleEvent(Event event) {
    }
}
