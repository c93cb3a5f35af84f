/*
 * Retries an expand or collapse that setExpanded saw fail to take effect, then reports it through
 * onExpandedChanged.
 */
package nortania;

final class DeferredExpandTask implements Runnable {

    private boolean expand;

    private TreeNode node;
    private AbstractSyncTreeView owner;

    DeferredExpandTask(AbstractSyncTreeView owner, boolean expand, TreeNode node) {
        this.owner = owner;
        this.expand = expand;
        this.node = node;
    }

    @Override
	public final void run() {
        // The task runs later, so the tree may already be disposed; in that case nothing happens.
        if(this.owner.viewer.getControl().isDisposed()) return;
        if(expand) {
            this.owner.viewer.expandToLevel(this.node, 1);
        } else {
            this.owner.viewer.setExpandedState(this.node, false);
        }
        this.owner.onExpandedChanged(this.node, this.expand);
    }
}
