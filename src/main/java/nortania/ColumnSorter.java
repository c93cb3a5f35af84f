/*
 * Keeps multi-column sort state for an SWT table. Each registered column maps to one
 * ColumnSortEntry, and sortOrder lists the active entries from primary key to last tiebreaker.
 * updateTable shows the first entry in the header and asks the ViewRefresher to redraw, and
 * ColumnSorterComparator reads sortOrder directly.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

import com.miratra.app.gui.ColumnComparator;

final class ColumnSorter
{
	/**
	 * Maps each registered TableColumn to its entry; the same entry object moves within sortOrder,
	 * so the click handler finds it by identity.
	 */
	final Map columnSorters=new HashMap();

	/**
	 * Index 0 is the primary key; later entries break ties.
	 */
	final List sortOrder=new LinkedList();

	private final Table table;

	private final ViewRefresher refresher;

	public ColumnSorter(Table table, ViewRefresher viewRefresher)
	{
		if (table==null)
			throw new IllegalArgumentException("table");
		this.refresher=viewRefresher;
		this.table=table;
	}

	public final String toString()
	{
		final StringBuilder builder=new StringBuilder();
		for (final ColumnSortEntry entry:(List<ColumnSortEntry>)sortOrder)
		{
			if (builder.length()>0)
				builder.append(", ");
			builder.append(entry.toString());
		}
		// Example: two entries give (Name ^, Size v); an empty order gives ().
		builder.insert(0,'(');
		builder.append(')');
		return builder.toString();
	}

	public final void register(TableColumn column, ColumnComparator comparator)
	{
		if (column==null)
			throw new IllegalArgumentException("column");
		if (comparator==null)
			throw new IllegalArgumentException("comparator");
		column.addSelectionListener(new ColumnClickHandler(this,column));
		columnSorters.put(column,new ColumnSortEntry(comparator,column));
	}

	public final List getColumns()
	{
		final List columns=new ArrayList(sortOrder.size());
		for (final ColumnSortEntry entry:(List<ColumnSortEntry>)sortOrder)
			columns.add(entry.column);

		return columns;
	}

	public final boolean isDescending(final TableColumn column)
	{
		final ColumnSortEntry entry=(ColumnSortEntry)columnSorters.get(column);
		if (entry==null)
			throw new MissingElementException("column "+column.getText()+" has not been registered for sorting");
		return entry.descending;
	}

	public final void clearSort()
	{
		sortOrder.clear();
	}

	/**
	 * Sorts the columns in the order of which they are called.
	 */
	public final void sortBy(TableColumn column, boolean descending)
	{
		if (column==null)
			throw new IllegalArgumentException("column");
		final ColumnSortEntry entry=(ColumnSortEntry)columnSorters.get(column);
		if (entry==null)
			throw new MissingElementException("column "+column.getText()+" has not been registered for sorting");
		entry.descending=descending;
		sortOrder.add(entry);
	}

	public final void updateTable()
	{
		// With no sort keys the header indicator is cleared and no refresh is requested.
		if (sortOrder.isEmpty())
		{
			table.setSortColumn(null);
			table.setSortDirection(SWT.NONE);
			return;
		}

		final ColumnSortEntry entry=(ColumnSortEntry)sortOrder.get(0);

		table.setSortColumn(entry.column);
		table.setSortDirection(entry.getSortDirection());

		refresher.refresh();
	}

	/**
	 * Columns that are not registered are skipped; the table is redrawn only if a removed column
	 * was in the active sort order.
	 */
	public final void unregister(List columns)
	{
		if (columns==null)
			throw new IllegalArgumentException("columns");
		boolean changed=false;
		for (final Object obj:columns)
		{
			final TableColumn column=(TableColumn)obj;
			final ColumnSortEntry entry=(ColumnSortEntry)columnSorters.remove(column);
			if (entry!=null&&sortOrder.remove(entry))
				changed=true;
		}

		if (changed)
			updateTable();
	}
}
