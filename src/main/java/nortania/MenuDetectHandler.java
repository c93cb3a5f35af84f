/*
 * Moves keyboard focus to the tree whenever SWT reports a context-menu request on it.
 */
package nortania;

import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;

final class MenuDetectHandler implements MenuDetectListener {

    private AbstractSyncTreeView owner;

    MenuDetectHandler(AbstractSyncTreeView owner) {
        this.owner = owner;
    }

    @Override
	public final void menuDetected(final MenuDetectEvent menuDetectEvent) {
        this.owner.viewer.getTree().setFocus();
    }
}
