/*
 * Runs later on the display thread after TreeExpansionHandler2 queues it, and refreshes the label
 * of the element named in an expand event.
 */
package nortania;

import org.eclipse.jface.viewers.TreeExpansionEvent;

final class ExpandRefreshTask implements Runnable {

    private TreeExpansionEvent event;
    private TreeExpansionHandler2 parent;

    ExpandRefreshTask(TreeExpansionHandler2 parent, TreeExpansionEvent event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
	public final void run() {
        this.parent.owner.viewer.update(this.event.getElement(), null);
    }
}
