/*
 * Reacts to a click on a sortable column header by changing its ColumnSorter's shared sort order,
 * then redrawing the table through updateTable.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import java.util.Iterator;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

final class ColumnClickHandler extends SelectionAdapter
{
	private TableColumn column;
	private ColumnSorter sorter;

	ColumnClickHandler(ColumnSorter columnSorter, TableColumn column)
	{
		this.sorter=columnSorter;
		this.column=column;
	}

	public final void widgetSelected(SelectionEvent event)
	{
		if (column==null)
			throw new IllegalArgumentException("column");
		final ColumnSortEntry entry=(ColumnSortEntry)GuiUtils.notNull(sorter.columnSorters.get(column));
		boolean first=true;

		// first is true only on the first pass, so it marks a column that already heads the order:
		// that one flips direction, while a deeper one moves to the front keeping its direction.
		for (final Iterator iterator=sorter.sortOrder.iterator();iterator.hasNext();first=false)
		{
			final ColumnSortEntry sortEntry=(ColumnSortEntry)iterator.next();
			if (sortEntry==entry)
			{
				if (first)
				{
					entry.descending=!entry.descending;
				}
				else
				{
					iterator.remove();
					sorter.sortOrder.add(0,entry);
				}

				sorter.updateTable();
				return;
			}
		}

		// A column not yet sorted becomes the primary key, ascending.
		entry.descending=false;
		sorter.sortOrder.add(0,entry);
		sorter.updateTable();
	}
}
