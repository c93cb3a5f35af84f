/*
 * Runs on the display thread after TreeExpansionHandler2 queues it with asyncExec, and refreshes
 * the label of the element named in a collapse event.
 */
package nortania;

import org.eclipse.jface.viewers.TreeExpansionEvent;

final class CollapseRefreshTask implements Runnable {

    private TreeExpansionEvent event;
    private TreeExpansionHandler2 parent;

    CollapseRefreshTask(TreeExpansionHandler2 parent, TreeExpansionEvent event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
	public final void run() {
        this.parent.owner.viewer.update(this.event.getElement(), null);
    }
}
