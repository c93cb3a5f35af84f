/*
 * Toggle option that exposes a comparison table's selection through a NodeSelection built on this
 * node. Children, left, right, dirtiness and the panel are each read straight from that delegate.
 * Left and right are cast to the comparison and directory types.
 */
package nortania;

import java.util.List;

public final class DiffNode extends ToggleOption {

    private final NodeSelection delegate;

    public DiffNode(final ComparisonTable panel) {
        super();
        if (panel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        delegate = new NodeSelection(this, panel, false);
    }

    public final List getChildren() {
        return delegate.getSelectedItems();
    }

    public final FileComparison2 getLeft() {
        // A null selection passes through the cast; a selected file of another type makes the cast
        // throw ClassCastException.
        return (FileComparison2) delegate.getSelectedFile();
    }

    /**
     * Cast to DirectoryNode, with the same casting rule as getLeft.
     */
    public final DirectoryNode getRight() {
        return (DirectoryNode) delegate.getSelectedDirectory();
    }

    public final boolean isDirty() {
        // Dirtiness is the delegate's active flag.
        return delegate.isActive();
    }

    public final ComparisonTable getPanel() {
        return delegate.getTable();
    }

}
