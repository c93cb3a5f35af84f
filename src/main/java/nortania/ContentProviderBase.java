package nortania;

import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.Viewer;

abstract class ContentProviderBase implements IContentProvider
{
	/**
	 * Null means no sorting. Subclasses then return items in input order.
	 */
	protected Comparator comparator;

	/**
	 * Returns all items in the order they would be placed in the table or the model. If the argument is true then the order should
	 * reflect potential sorting.
	 */
	public abstract List getItems(boolean sortItems);

	/**
	 * Takes effect on the next getElements or getItems call. It does not re-sort by itself.
	 */
	public final void setComparator(Comparator comparator)
	{
		this.comparator=comparator;
	}

	public final void dispose()
	{
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}

	public void refresh()
	{
	}
}
