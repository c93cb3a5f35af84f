/*
 * Listens for expand and collapse in the viewer. When the owner tracks expansion, it queues a
 * label update for the affected element on the display's event queue instead of updating inside
 * the event.
 */
package nortania;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.swt.widgets.Tree;

final class TreeExpansionHandler2 implements ITreeViewerListener {

    private Tree tree;
    /**
     * Read by ExpandRefreshTask and CollapseRefreshTask to reach the viewer.
     */
    final AbstractSyncTreeView owner;

    TreeExpansionHandler2(AbstractSyncTreeView owner, Tree tree) {
        this.owner = owner;
        this.tree = tree;
    }

    @Override
	public final void treeExpanded(final TreeExpansionEvent event) {
        if(this.owner.isExpansionTracked()) {
            this.tree.getDisplay().asyncExec(new ExpandRefreshTask(this, event));
        }
    }

    @Override
	public final void treeCollapsed(final TreeExpansionEvent event) {
        if(this.owner.isExpansionTracked()) {
            this.tree.getDisplay().asyncExec(new CollapseRefreshTask(this, event));
        }
    }
}
