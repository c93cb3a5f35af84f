/*
 * Callbacks that TreeNode sends to its root's listeners after inserts, after removals and from
 * notifyChanged.
 */
package nortania;

interface TreeNodeListener {
	void onInserted(TreeNode child, int index);

	void onRemoved(TreeNode parent, TreeNode child);

	void onChanged(TreeNode node);
}
