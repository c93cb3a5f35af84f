/*
 * When the tree is disposed, removes the owner's model listeners so the model no longer calls into
 * the dead view.
 */
package nortania;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class DisposeHandler2 implements DisposeListener {

    private AbstractSyncTreeView owner;

    DisposeHandler2(AbstractSyncTreeView owner) {
        this.owner = owner;
    }

    @Override
	public final void widgetDisposed(final DisposeEvent disposeEvent) {
        this.owner.detachListeners();
    }
}
