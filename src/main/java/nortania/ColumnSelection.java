/*
 * Reads and changes which of a ColumnTable's displayed columns are shown, and in what order, by
 * column name. Each change copies the owner's column order, edits the copy and writes the whole
 * list back through setColumns, so this class never edits the owner's list in place.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.miratra.app.gui.ColumnDefinition;

public final class ColumnSelection
{
	private final ColumnTable owner;

	ColumnSelection(final ColumnTable owner)
	{
		if (owner==null)
			throw new IllegalArgumentException("owner");
		this.owner=owner;
	}

	private List<ColumnDefinition> getSelected()
	{
		final List<ColumnDefinition> selected=owner.getColumnOrder();
		assert selected!=null;
		return selected;
	}

	private void save(final List<ColumnDefinition> columns)
	{
		if (columns==null)
			throw new IllegalArgumentException("columns");
		owner.setColumns(columns);
	}

	/**
	 * Returns the names of all selected columns in their current order.
	 */
	public final List getSelectedNames()
	{
		final List<String> result=new ArrayList<>();
		for (final ColumnDefinition column:getSelected())
			result.add(column.getName());
		return result;
	}

	/**
	 * Returns the names of all not selected columns in sorted order.
	 */
	public final List getUnselectedNames()
	{
		// Selected columns are matched by ColumnDefinition equality; the names are then sorted
		// alphabetically, unlike getSelectedNames, which keeps display order.
		final List<ColumnDefinition> selected=getSelected();
		final List<String> result=new ArrayList<>();
		for (final ColumnDefinition column:(List<ColumnDefinition>)owner.getDisplayedColumns())
		{
			if (selected.contains(column))
				continue;
			result.add(column.getName());
		}

		Collections.sort(result);
		return result;
	}

	/**
	 * With select true, returns the column now selected under that name, or null if no displayed
	 * column has it; a newly selected column is appended at the end. With select false, it always
	 * returns null.
	 */
	public final ColumnDefinition select(final String name, final boolean select)
	{
		final List<ColumnDefinition> selected=new ArrayList<>(getSelected());
		final ColumnDefinition value=findByName(name,selected);

		if (select)
		{
			if (value!=null)
				return value; // already selected

			final ColumnDefinition column=findByName(name,owner.getDisplayedColumns());
			if (column==null)
				return null; // not added

			selected.add(column);
			save(selected);
			return column;
		}
		else
		{
			if (value==null)
				return null; // not selected

			selected.remove(value);
			save(selected);
			return null;
		}
	}

	/**
	 * Returns the first column in the list whose name is equal to the given one per
	 * IntCompare.areEqual, or null.
	 */
	private static ColumnDefinition findByName(String name, List<ColumnDefinition> selected)
	{
		for (final ColumnDefinition column:selected)
			if (IntCompare.areEqual((Object)name,(Object)column.getName()))
				return column;
		return null;
	}
}
