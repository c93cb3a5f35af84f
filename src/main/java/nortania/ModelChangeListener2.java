/*
 * Turns every insert, remove and change event from the model into a refreshIfIdle call on the
 * owning view, after checking that the event's node arguments are non-null. refreshIfIdle returns
 * while a beginUpdate batch is open, so a burst of model edits inside a batch does nothing here.
 * endUpdate then makes the single catch-up call.
 */
package nortania;

final class ModelChangeListener2 implements TreeNodeListener {

    private AbstractSyncTreeView owner;

    ModelChangeListener2(AbstractSyncTreeView owner) {
        this.owner = owner;
    }

    @Override
	public final void onInserted(final TreeNode parent, final int insertIndex) {
        if(parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.owner.refreshIfIdle();
    }

    @Override
	public final void onRemoved(final TreeNode parent, final TreeNode removed) {
        if(parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if(removed == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.owner.refreshIfIdle();
    }

    @Override
	public final void onChanged(final TreeNode node) {
        if(node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.owner.refreshIfIdle();
    }
}
