/*
 * Re-enables the view's expansion events, then reports whether the bound node is selected.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public class NodeAction
{
	private final AbstractSyncTreeView view;
	private final TreeNode node;

	NodeAction(@NotNull final AbstractSyncTreeView view, @NotNull final TreeNode node)
	{
		this.view = view;
		this.node = node;
	}

	public boolean execute()
	{
		view.setExpansionEventsEnabled(true);
		return view.isSelected(node);
	}
}
