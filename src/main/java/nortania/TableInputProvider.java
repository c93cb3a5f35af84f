/*
 * Content provider for a TableViewer whose input is a List. Elements come out as an array sorted
 * by the optional comparator. getItems returns the viewer's input, sorted on request, as a
 * read-only list.
 */
package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;

final class TableInputProvider extends ContentProviderBase implements IStructuredContentProvider
{
	private static final Logger log=LoggerFactory.getLogger("q.table");

	private final TableViewer viewer;

	public TableInputProvider(TableViewer viewer)
	{
		this.viewer=viewer;
	}

	@Override
	public final Object[] getElements(Object input)
	{
		final List elements=(List)input;
		final Object[] array=elements.toArray(new Object[elements.size()]);
		if (comparator!=null)
			try
			{
				// Arrays.sort may throw IllegalArgumentException for a comparator that breaks its
				// contract; the comparator and every element are logged before rethrowing.
				Arrays.sort(array,comparator);
			}
			catch (final IllegalArgumentException e)
			{
				log.error("Error comparing with "+comparator.toString());
				for (final Object item:array)
					log.error(item);

				throw e;
			}
		return array;
	}

	@Override
	public final List getItems(boolean sortItems)
	{
		List items=(List)viewer.getInput();
		if (items==null)
			return Collections.emptyList();
		if (sortItems&&comparator!=null)
		{
			items=new ArrayList(items);
			Collections.sort(items,comparator);
		}
		return Collections.unmodifiableList(items);
	}
}
