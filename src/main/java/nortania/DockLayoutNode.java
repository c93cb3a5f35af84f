package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * A part of a dock layout that a split holds: a stack of tabs or a nested split.
 */
public abstract class DockLayoutNode
{
	DockLayoutSplit parent;

	DockLayoutNode()
	{
	}

	/**
	 * Null for the root split and for a node that no split holds.
	 */
	@Nullable
	public final DockLayoutSplit getParent()
	{
		return parent;
	}

	/**
	 * The extent across (horizontal) or along the vertical axis, from the sizes of the visible
	 * items.
	 */
	public abstract int getSize(boolean horizontal);

	abstract boolean hasVisibleItems();

	abstract void collectNames(java.util.Set names);

	abstract void format(StringBuilder text);
}
