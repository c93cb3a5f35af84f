package nortania;

/**
 * Records which node holds which value while a tree is merged.
 */
public interface Mapping
{
	void put(Object value, TreeNode node);

	void remove(TreeNode node);
}
