/*
 * On double click, toggles expansion of the single selected node, then fires the matching expanded
 * or collapsed notice.
 */
package nortania;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

final class DoubleClickHandler implements IDoubleClickListener {

    private AbstractSyncTreeView owner;

    DoubleClickHandler(AbstractSyncTreeView owner) {
        this.owner = owner;
    }

    @Override
	public final void doubleClick(final DoubleClickEvent doubleClickEvent) {
        // Acts only when exactly one node is selected and the viewer reports it can expand.
        if(this.owner.selection.size() != 1) {
            return;
        }
        final TreeNode row = (TreeNode) this.owner.selection.iterator().next();
        if(!this.owner.viewer.isExpandable(row)) {
            return;
        }
        if(this.owner.viewer.getExpandedState(row)) {
            this.owner.setExpanded(row, false);
            this.owner.fireCollapsed(row);
        } else {
            this.owner.setExpanded(row, true);
            this.owner.fireExpanded(row);
        }
    }
}
