/*
 * Mutable tree whose nodes report insertions, removals and changes to listeners kept only on the
 * root. insertChild and removeChild keep each child's parent link and its parent's child list in
 * step, then notify. Each notification finds the root by walking parent links, so a node moved
 * into another tree reports to that tree's listeners from then on. Child lists are created on the
 * first insert and dropped when the last child leaves, so readers treat a null list as having no
 * children.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class TreeNode {
	private TreeNode parent;
	/**
	 * Null whenever the node has no children; never holds an empty list.
	 */
	private List children;
	/**
	 * Used only on a root node; null while no listener is registered.
	 */
	private List listeners;

	/**
	 * Returns every given node plus all of its ancestors, each once. For nodes A1 and B under root
	 * R, where A1's parent is A, the result is {A1, A, R, B}.
	 */
	public static Set collectAncestors(Collection nodeSet) {
		if (nodeSet == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			HashSet allAncestors = new HashSet();
			Iterator iter = nodeSet.iterator();

			while (iter.hasNext()) {
				for (TreeNode node = (TreeNode) iter.next(); node != null; node = node.parent) {
					allAncestors.add(node);
				}
			}

			return allAncestors;
		}
	}

	public final List getChildren() {
		if (this.children == null) {
			List emptyList = Collections.emptyList();
			if (emptyList != null) {
				return emptyList;
			}
		} else {
			// Callers get a read-only view over the live list, not a copy.
			List childList = Collections.unmodifiableList(this.children);
			if (childList != null) {
				return childList;
			}
		}

		throw new IllegalStateException("@NotNull method must not return null");
	}

	public final TreeNode getChild(int index) {
		if (this.children == null) {
			// With no children, any index fails with MissingElementException; with children, an
			// out-of-range index gets the list's IndexOutOfBoundsException.
			throw new MissingElementException();
		} else {
			TreeNode child = (TreeNode) this.children.get(index);
			if (child == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return child;
			}
		}
	}

	public final int getChildCount() {
		return this.children == null ? 0 : this.children.size();
	}

	/**
	 * Depth-first preorder that leaves out the node itself. For root R with children A and B,
	 * where A has child A1, the result is [A, A1, B].
	 */
	public final List getDescendants() {
		if (this.children == null) {
			return new ArrayList(0);
		} else {
			ArrayList descendants = new ArrayList();
			this.collectDescendants(this, descendants);
			return descendants;
		}
	}

	public final TreeNode getParent() {
		return this.parent;
	}

	/**
	 * Ordered from the root down to the direct parent, without this node; a root gives an empty
	 * list.
	 */
	public final List getAncestors() {
		LinkedList ancestors = new LinkedList();

		for (TreeNode node = this.parent; node != null; node = node.parent) {
			ancestors.addFirst(node);
		}

		return ancestors;
	}

	/**
	 * A root has depth 0, and each step up to a parent adds one.
	 */
	public final int getDepth() {
		int depth = 0;

		for (TreeNode node = this.parent; node != null; node = node.parent) {
			++depth;
		}

		return depth;
	}

	public final boolean hasChildren() {
		return this.getChildCount() != 0;
	}

	final void addListener(TreeNodeListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Listeners may be attached only while the node is a root, because getRoot sends every
			// event to the root's list.
			Assert2.check(this.parent == null);
			if (this.listeners == null) {
				this.listeners = new ArrayList();
			}

			this.listeners.add(listener);
		}
	}

	final void removeListener(TreeNodeListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			Assert2.check(this.parent == null);
			if (this.listeners == null) {
				return;
			} else {
				this.listeners.remove(listener);
				// Dropping the emptied list lets the notifying methods skip iteration once no
				// listener is left.
				if (this.listeners.isEmpty()) {
					this.listeners = null;
				}

			}
		}
	}

	public final void insertChild(int index, TreeNode node) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			// Detaching first fires onRemoved on the old tree. If the node was already a child of
			// this node, that removal shifts later siblings left, so index counts positions after
			// the removal.
			if (node.parent != null) {
				node.parent.removeChild(node);
			}

			if (this.children == null) {
				this.children = new ArrayList();
			}

			node.parent = this;
			this.children.add(index, node);
			// Listeners get onInserted only once the child is in place at index.
			this.fireInserted(node, index);
		}
	}

	public final boolean removeChild(TreeNode child) {
		if (this.children != null && child != null) {
			boolean removed;
			if (removed = this.children.remove(child)) {
				// The child is already a root of its own subtree when onRemoved fires, while the
				// event still goes to the listeners of this node's root.
				child.parent = null;
				if (this.children.isEmpty()) {
					this.children = null;
				}

				TreeNode child1 = child;
				TreeNode parentNode = this;
				if (parentNode == null) {
					throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
				}

				if (child1 == null) {
					throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
				}

				List listenerList;
				if ((listenerList = this.getRoot().listeners) != null) {
					Iterator listIter = listenerList.iterator();

					while (listIter.hasNext()) {
						TreeNodeListener listener;
						(listener = (TreeNodeListener) listIter.next()).onRemoved(parentNode, child1);
					}
				}
			}

			return removed;
		} else {
			return false;
		}
	}

	public final void notifyChanged() {
		List listenerList;
		// Reports this node, not its root, to each listener of the root; callers must call this
		// themselves after changing node data.
		if ((listenerList = this.getRoot().listeners) != null) {
			Iterator iterator = listenerList.iterator();

			while (iterator.hasNext()) {
				TreeNodeListener listener;
				(listener = (TreeNodeListener) iterator.next()).onChanged(this);
			}
		}

	}

	// listeners are only kept on the root node
	private TreeNode getRoot() {
		TreeNode root = this.parent != null ? this.parent.getRoot() : this;
		if (root == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return root;
		}
	}

	private void collectDescendants(TreeNode node, Collection descendants) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (descendants == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			// Recursion depth equals the height of the subtree below the starting node.
			Iterator iterator = node.getChildren().iterator();

			while (iterator.hasNext()) {
				TreeNode child;
				descendants.add(child = (TreeNode) iterator.next());
				this.collectDescendants(child, descendants);
			}

		}
	}

	private void fireInserted(TreeNode child, int index) {
		if (child == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			List listenerList;
			if ((listenerList = this.getRoot().listeners) != null) {
				Iterator iterator = listenerList.iterator();

				while (iterator.hasNext()) {
					TreeNodeListener listener;
					(listener = (TreeNodeListener) iterator.next()).onInserted(child, index);
				}
			}

		}
	}
}
