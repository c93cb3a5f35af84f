/*
 * Adapts a ChildSource and a KeyProvider to tree nodes, which are ValueNodes holding the source
 * values.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class NodeModel
{
	private final ChildSource childSource;
	private final KeyProvider keyProvider;

	public NodeModel(@NotNull final ChildSource childSource, @NotNull final KeyProvider keyProvider)
	{
		this.childSource = childSource;
		this.keyProvider = keyProvider;
	}

	@NotNull
	public List children(@NotNull final TreeNode node)
	{
		return childSource.getChildren(((ValueNode)node).getValue());
	}

	@NotNull
	public TreeNode wrap(@NotNull final Object value)
	{
		return new ValueNode(value);
	}

	public boolean assign(@NotNull final TreeNode node, @NotNull final Object value)
	{
		final ValueNode valueNode = (ValueNode)node;
		// Identity test: an equal but distinct object still replaces the value and reports a
		// change.
		if (valueNode.getValue() == value)
		{
			return false;
		}

		valueNode.setValue(value);
		return true;
	}

	/**
	 * Both keys are normalized before the child source orders them, so MergeIterator pairs nodes
	 * and values whose normalized keys compare equal.
	 */
	public int compare(@NotNull final TreeNode node, @NotNull final Object value)
	{
		final ValueNode valueNode = (ValueNode)node;
		return childSource.compare(Strings.normalize(keyProvider.getKey(valueNode.getValue())),
				Strings.normalize(keyProvider.getKey(value)));
	}
}
