/*
 * Holds one column's sort state: the comparator that orders rows by that column, its header
 * column, and a mutable direction flag that ColumnSorter and ColumnClickHandler change.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TableColumn;

import com.miratra.app.gui.ColumnComparator;

final class ColumnSortEntry
{
	final ColumnComparator comparator;
	final TableColumn column;
	boolean descending;

	ColumnSortEntry(ColumnComparator comparator, TableColumn column)
	{
		if (comparator==null)
			throw new IllegalArgumentException("comparator");
		if (column==null)
			throw new IllegalArgumentException("column");
		this.comparator=comparator;
		this.column=column;
	}

	public final int getSortDirection()
	{
		if (descending)
			return SWT.DOWN;
		return SWT.UP;
	}

	public final String toString()
	{
		return column.getText()+' '+(descending?'v':'^');
	}
}
