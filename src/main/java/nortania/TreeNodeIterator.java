/*
 * Walks a subtree breadth-first, starting with the given node. Each next removes the head of the
 * pending list and appends that node's children. For root R with children A and B, where A has A1,
 * the order is R, A, B, A1.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TreeNodeIterator implements Iterator {
	private final List pending;

	public TreeNodeIterator(TreeNode node) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.pending = new ArrayList();
			this.pending.add(node);
		}
	}

	public final boolean hasNext() {
		return this.pending.size() > 0;
	}

	public final void remove() {
		throw new UnsupportedOperationException();
	}

	public final Object next() {
		TreeNode node = (TreeNode) this.pending.remove(0);
		this.pending.addAll(node.getChildren());
		return node;
	}
}
