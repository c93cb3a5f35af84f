/*
 * Path made by copying the parent path and appending the node, so it has one more entry and ends
 * at that node.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class NodePath
{
	private List items;

	NodePath(@NotNull final List parentPath, @NotNull final TreeNode node)
	{
		items = new ArrayList(parentPath.size() + 1);
		items.addAll(parentPath);
		items.add(node);
	}

	public final int size()
	{
		return items.size();
	}

	@NotNull
	public final TreeNode get(final int index)
	{
		return (TreeNode)items.get(index);
	}
}
