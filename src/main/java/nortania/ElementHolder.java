/*
 * Holds a single TreeNode reference, fixed at construction.
 */
package nortania;

public final class ElementHolder {
	protected final TreeNode node;

	protected ElementHolder(TreeNode node) {
		this.node = node;
	}
}
