/*
 * Extends ArrayList so that add, addAll, remove, removeAll, set and clear first change the list,
 * then call listChanged on each registered ListChangeListener in the order they were registered.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list that tells its listeners after every change made through add, remove, set or clear.
 */
public class ObservableList extends ArrayList
{
	private final List listeners = new ArrayList();

	public final void addListener(ListChangeListener listener)
	{
		listeners.add(listener);
	}

	public final void removeListener(ListChangeListener listener)
	{
		listeners.remove(listener);
	}

	protected final void fireChanged()
	{
		// Loops over a snapshot array, so a listener that adds or removes listeners during
		// listChanged does not disturb this round; that change applies from the next one.
		for (Object listener : listeners.toArray())
		{
			((ListChangeListener)listener).listChanged();
		}
	}

	@Override
	public boolean add(Object element)
	{
		// If the index is bad, the super call throws before fireChanged, so listeners only hear of
		// changes that were made.
		super.add(element);
		fireChanged();
		return true;
	}

	@Override
	public void add(int index, Object element)
	{
		super.add(index, element);
		fireChanged();
	}

	@Override
	public boolean addAll(Collection elements)
	{
		// Listeners are told even when nothing changed, for example addAll of an empty collection.
		boolean changed = super.addAll(elements);
		fireChanged();
		return changed;
	}

	@Override
	public boolean addAll(int index, Collection elements)
	{
		boolean changed = super.addAll(index, elements);
		fireChanged();
		return changed;
	}

	@Override
	public Object remove(int index)
	{
		Object removed = super.remove(index);
		fireChanged();
		return removed;
	}

	@Override
	public boolean remove(Object element)
	{
		boolean changed = super.remove(element);
		fireChanged();
		return changed;
	}

	@Override
	public boolean removeAll(Collection elements)
	{
		boolean changed = super.removeAll(elements);
		fireChanged();
		return changed;
	}

	@Override
	public Object set(int index, Object element)
	{
		Object old = super.set(index, element);
		fireChanged();
		return old;
	}

	@Override
	public void clear()
	{
		super.clear();
		fireChanged();
	}
}
