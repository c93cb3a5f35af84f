package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Items shown as the tabs of one folder, and the name of the selected one.
 */
public final class DockLayoutStack extends DockLayoutNode
{
	private final List items = new ArrayList();
	private String selectedName;

	public DockLayoutStack()
	{
	}

	/**
	 * The item leaves the stack that held it before.
	 */
	public final void add(@NotNull DockLayoutItem item)
	{
		if (item.stack != null)
			item.stack.remove(item);
		items.add(item);
		item.stack = this;
	}

	public final void remove(@NotNull DockLayoutItem item)
	{
		Assert2.check(item.stack == this);
		items.remove(item);
		item.stack = null;
		if (item.getName().equals(selectedName))
			selectedName = null;
	}

	@NotNull
	public final List getItems()
	{
		return Collections.unmodifiableList(items);
	}

	/**
	 * The selected item's name; when none is set or the selected item is hidden, the first visible
	 * item's name, or null if none is visible.
	 */
	@Nullable
	public final String getSelectedName()
	{
		String first = null;
		for (Object object : items)
		{
			final DockLayoutItem item = (DockLayoutItem) object;
			if (!item.isVisible())
				continue;
			if (item.getName().equals(selectedName))
				return selectedName;
			if (first == null)
				first = item.getName();
		}
		return first;
	}

	public final void setSelectedName(@NotNull String name)
	{
		selectedName = name;
	}

	public final int getSize(boolean horizontal)
	{
		int size = 0;
		for (Object object : items)
		{
			final DockLayoutItem item = (DockLayoutItem) object;
			if (item.isVisible())
				size = Math.max(size, horizontal ? item.getWidth() : item.getHeight());
		}
		return size;
	}

	final boolean hasVisibleItems()
	{
		for (Object item : items)
		{
			if (((DockLayoutItem) item).isVisible())
				return true;
		}
		return false;
	}

	final void collectNames(Set names)
	{
		for (Object item : items)
			names.add(((DockLayoutItem) item).getName());
	}

	/**
	 * Example: "[a* b -c]" for a selected, b shown and c hidden.
	 */
	final void format(StringBuilder text)
	{
		final String selected = getSelectedName();
		text.append('[');
		for (int i = 0; i < items.size(); i++)
		{
			final DockLayoutItem item = (DockLayoutItem) items.get(i);
			if (i > 0)
				text.append(' ');
			if (!item.isVisible())
				text.append('-');
			text.append(item.getName());
			if (item.getName().equals(selected))
				text.append('*');
		}
		text.append(']');
	}
}
