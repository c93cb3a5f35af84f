package nortania;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stacks and nested splits laid side by side. Orientation alternates with depth: the root split
 * is vertical (its children lie one above the other), the splits it holds are horizontal, and so
 * on, so a split inserted into another one always turns the other way.
 */
public final class DockLayoutSplit extends DockLayoutNode
{
	private final List children = new ArrayList();

	public DockLayoutSplit()
	{
	}

	public final boolean isHorizontal()
	{
		return parent != null && !parent.isHorizontal();
	}

	public final void add(@NotNull DockLayoutNode child)
	{
		insert(children.size(), child);
	}

	/**
	 * The child leaves the split that held it before.
	 */
	public final void insert(int index, @NotNull DockLayoutNode child)
	{
		if (child.parent != null)
			child.parent.remove(child);
		children.add(index, child);
		child.parent = this;
	}

	public final void remove(@NotNull DockLayoutNode child)
	{
		Assert2.check(child.parent == this);
		children.remove(child);
		child.parent = null;
	}

	public final int indexOf(@NotNull DockLayoutNode child)
	{
		return children.indexOf(child);
	}

	@NotNull
	public final List getChildren()
	{
		return java.util.Collections.unmodifiableList(children);
	}

	/**
	 * Appends a stack holding one new item.
	 */
	public final void addItem(@NotNull String name, int width, int height, boolean visible)
	{
		final DockLayoutStack stack = new DockLayoutStack();
		stack.add(new DockLayoutItem(name, width, height, visible));
		add(stack);
	}

	/**
	 * Visits the children in order, each nested split and its content after the split itself, and
	 * every item of a stack, hidden or not, after the stack. The split itself is not visited.
	 */
	public final void accept(@NotNull DockLayoutVisitor visitor)
	{
		for (Object child : children.toArray())
		{
			if (child instanceof DockLayoutStack)
			{
				final DockLayoutStack stack = (DockLayoutStack) child;
				visitor.visitStack(stack);
				for (Object item : stack.getItems().toArray())
					visitor.visitItem((DockLayoutItem) item);
			}
			else
			{
				final DockLayoutSplit split = (DockLayoutSplit) child;
				visitor.visitSplit(split);
				split.accept(visitor);
			}
		}
	}

	public final void collectNames(@NotNull Set names)
	{
		for (Object child : children)
			((DockLayoutNode) child).collectNames(names);
	}

	/**
	 * Tidies the tree after an edit: empty stacks and splits go, and a split left with one child
	 * gives way to it (a stack takes the split's place; a nested split's children, which lie the
	 * same way as this split's, move up into this split).
	 */
	public final void normalize()
	{
		for (Object object : children.toArray())
		{
			final DockLayoutNode child = (DockLayoutNode) object;
			if (child instanceof DockLayoutStack)
			{
				if (((DockLayoutStack) child).getItems().isEmpty())
					remove(child);
				continue;
			}

			final DockLayoutSplit split = (DockLayoutSplit) child;
			split.normalize();
			final int index = indexOf(split);
			if (split.children.isEmpty())
				remove(split);
			else if (split.children.size() == 1)
			{
				final DockLayoutNode only = (DockLayoutNode) split.children.get(0);
				remove(split);
				if (only instanceof DockLayoutStack)
					insert(index, only);
				else
				{
					final Object[] inner = ((DockLayoutSplit) only).children.toArray();
					for (int i = 0; i < inner.length; i++)
						insert(index + i, (DockLayoutNode) inner[i]);
				}
			}
		}
	}

	public final int getSize(boolean horizontal)
	{
		int size = 0;
		for (Object object : children)
		{
			final DockLayoutNode child = (DockLayoutNode) object;
			if (!child.hasVisibleItems())
				continue;
			if (horizontal == isHorizontal())
				size += child.getSize(horizontal);
			else
				size = Math.max(size, child.getSize(horizontal));
		}
		return size;
	}

	final boolean hasVisibleItems()
	{
		for (Object child : children)
		{
			if (((DockLayoutNode) child).hasVisibleItems())
				return true;
		}
		return false;
	}

	final void format(StringBuilder text)
	{
		text.append(isHorizontal() ? "H(" : "V(");
		for (int i = 0; i < children.size(); i++)
		{
			if (i > 0)
				text.append(' ');
			((DockLayoutNode) children.get(i)).format(text);
		}
		text.append(')');
	}

	public final String toString()
	{
		return format(this);
	}

	// -----------------------------------------------------------------------

	/**
	 * The item of that name anywhere in the layout, or null.
	 */
	@Nullable
	public static DockLayoutItem findItem(@NotNull String name, @NotNull DockLayoutSplit layout)
	{
		for (Object child : layout.children)
		{
			if (child instanceof DockLayoutSplit)
			{
				final DockLayoutItem item = findItem(name, (DockLayoutSplit) child);
				if (item != null)
					return item;
				continue;
			}
			for (Object object : ((DockLayoutStack) child).getItems())
			{
				final DockLayoutItem item = (DockLayoutItem) object;
				if (item.getName().equals(name))
					return item;
			}
		}
		return null;
	}

	/**
	 * A copy holding only the visible items: stacks and splits left empty are dropped, everything
	 * else keeps its place, so each shown item has the same path to the root as in the layout.
	 */
	@NotNull
	public static DockLayoutSplit compact(@NotNull DockLayoutSplit layout)
	{
		final DockLayoutSplit copy = new DockLayoutSplit();
		for (Object object : layout.children)
		{
			final DockLayoutNode child = (DockLayoutNode) object;
			if (!child.hasVisibleItems())
				continue;
			if (child instanceof DockLayoutSplit)
			{
				copy.add(compact((DockLayoutSplit) child));
				continue;
			}
			final DockLayoutStack stack = (DockLayoutStack) child;
			final DockLayoutStack stackCopy = new DockLayoutStack();
			for (Object each : stack.getItems())
			{
				final DockLayoutItem item = (DockLayoutItem) each;
				if (item.isVisible())
					stackCopy.add(new DockLayoutItem(item.getName(), item.getWidth(), item.getHeight(), true));
			}
			stackCopy.setSelectedName(stack.getSelectedName());
			copy.add(stackCopy);
		}
		return copy;
	}

	/**
	 * Example: "V([a* b] H([c*] [-d e*]))", hidden items marked '-', selected ones '*'.
	 */
	@NotNull
	public static String format(@Nullable DockLayoutSplit layout)
	{
		if (layout == null)
			return "null";
		final StringBuilder text = new StringBuilder();
		layout.format(text);
		return text.toString();
	}

	/**
	 * The layout as text for the settings, sizes included; parse reads it back. The orientation
	 * follows from the depth. Example: "(([tree*:250x600 ]([files*:750x350 ][-preview:750x250 ])))"
	 * for a hidden preview.
	 */
	@NotNull
	public static String store(@NotNull DockLayoutSplit layout)
	{
		final StringBuilder text = new StringBuilder();
		store(layout, text);
		return text.toString();
	}

	private static void store(DockLayoutNode node, StringBuilder text)
	{
		if (node instanceof DockLayoutSplit)
		{
			text.append('(');
			for (Object child : ((DockLayoutSplit) node).children)
				store((DockLayoutNode) child, text);
			text.append(')');
			return;
		}
		final DockLayoutStack stack = (DockLayoutStack) node;
		text.append('[');
		for (Object object : stack.getItems())
		{
			final DockLayoutItem item = (DockLayoutItem) object;
			text.append(item.isVisible() ? "" : "-").append(item.getName()).append(item.getName().equals(stack.getSelectedName()) ? "*" : "");
			text.append(':').append(item.getWidth()).append('x').append(item.getHeight()).append(' ');
		}
		text.append(']');
	}

	/**
	 * Reads what store wrote; malformed text throws an IllegalArgumentException or an
	 * IndexOutOfBoundsException.
	 */
	@NotNull
	public static DockLayoutSplit parse(@NotNull String text)
	{
		final DockLayoutSplit layout = new DockLayoutSplit();
		if (parse(text, 0, layout) != text.length())
			throw new IllegalArgumentException(text);
		return layout;
	}

	/**
	 * Reads the split that starts at index into split; returns the index after it.
	 */
	private static int parse(String text, int index, DockLayoutSplit split)
	{
		if (text.charAt(index++) != '(')
			throw new IllegalArgumentException(text);
		while (text.charAt(index) != ')')
		{
			if (text.charAt(index) == '(')
			{
				final DockLayoutSplit child = new DockLayoutSplit();
				split.add(child);
				index = parse(text, index, child);
				continue;
			}
			if (text.charAt(index++) != '[')
				throw new IllegalArgumentException(text);
			final int end = text.indexOf(']', index);
			final DockLayoutStack stack = new DockLayoutStack();
			for (String token : text.substring(index, end).trim().split(" "))
			{
				final boolean visible = !token.startsWith("-");
				final int colon = token.lastIndexOf(':');
				String name = token.substring(visible ? 0 : 1, colon);
				final boolean selected = name.endsWith("*");
				if (selected)
					name = name.substring(0, name.length() - 1);
				final String[] size = token.substring(colon + 1).split("x");
				stack.add(new DockLayoutItem(name, Integer.parseInt(size[0]), Integer.parseInt(size[1]), visible));
				if (selected)
					stack.setSelectedName(name);
			}
			split.add(stack);
			index = end + 1;
		}
		return index + 1;
	}
}
