package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Input items checked as one item of a page's operation queue. A change of the group reaches its
 * listeners like that of a single item.
 */
public class ChangeGroup implements ChangeEvent
{
	private final List<ChangeEvent> children = new ArrayList<ChangeEvent>();
	private final List<ChangeListener2> listeners = new ArrayList<ChangeListener2>();
	private final Page3 page;

	/**
	 * page checks the group; null when the group has no check of its own.
	 */
	public ChangeGroup(Page3 page)
	{
		this.page = page;
	}

	public final Page3 getPage()
	{
		return page;
	}

	/**
	 * Forgets the items, before the group is registered again.
	 */
	public final void clearChildren()
	{
		children.clear();
	}

	public final void attach(@NotNull ChangeListener2 listener)
	{
		listeners.add(listener);
	}

	/**
	 * Runnable while any of its items is.
	 */
	public boolean isRunnable()
	{
		for (ChangeEvent child : children)
		{
			if (child.isRunnable())
				return true;
		}
		return false;
	}
}
