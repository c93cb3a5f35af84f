/*
 * Keeps the view's selection cache in step with the viewer. On each change it converts the new
 * selection to TreeNode objects, repaints the nodes entering or leaving the selection when the
 * owner's flag allows, and only then replaces the cache.
 */
package nortania;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

final class SelectionChangeHandler implements ISelectionChangedListener {

    private AbstractSyncTreeView owner;

    SelectionChangeHandler(AbstractSyncTreeView owner) {
        this.owner = owner;
    }

    @Override
	public final void selectionChanged(final SelectionChangedEvent selectionChangedEvent) {
        final List newSelection = AbstractSyncTreeView.toSyncNodeList(selectionChangedEvent.getSelection());
        // The union of new and old is built before the cache is overwritten, so deselected rows
        // are repainted too, and a node in both sets is updated once.
        final Set affectedNodes = new HashSet<>(newSelection);
        affectedNodes.addAll(this.owner.selection);
        if(this.owner.isExpansionEventsEnabled()) {
            for(Iterator iI = affectedNodes.iterator(); iI.hasNext();) {
                final TreeNode n = (TreeNode)iI.next();
                this.owner.viewer.update(n, null);
            }
        }
        this.owner.selection = newSelection;
    }
}
