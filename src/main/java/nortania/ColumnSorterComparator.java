/*
 * Compares rows key by key along the sorter's live sort order; the first entry returning nonzero
 * for its direction decides, otherwise 0.
 */
package nortania;

import java.util.Comparator;
import java.util.List;

final class ColumnSorterComparator implements Comparator
{
	private ColumnSorter sorter;

	ColumnSorterComparator(ColumnSorter owner)
	{
		this.sorter=owner;
	}

	public final int compare(Object o1, Object o2)
	{
		for (final ColumnSortEntry entry:(List<ColumnSortEntry>)sorter.sortOrder)
		{
			final int result=entry.comparator.compare(o1, o2, entry.descending);
			if (result==0)
				continue;
			return result;
		}
		return 0;
	}
}
