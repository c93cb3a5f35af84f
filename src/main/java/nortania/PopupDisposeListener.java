/*
 * Clears the trigger's popup reference when the popup shell is disposed, so showPopupIfNeeded can
 * open a new one.
 */
package nortania;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class PopupDisposeListener implements DisposeListener {
    private CompletionTrigger owner;

    PopupDisposeListener(CompletionTrigger owner) {
        this.owner = owner;
    }

    @Override
    public final void widgetDisposed(DisposeEvent e) {
        owner.popup = null;
    }
}
