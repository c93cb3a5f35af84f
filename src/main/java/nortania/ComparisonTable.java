package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/**
 * The file table of a folder compare: the file pairs of the directory selected in the tree (with
 * the recursive view, of all directories below it) that the view filters let through.
 */
public final class ComparisonTable
{
	private final ColumnTable table;
	private final DirectorySettings settings;
	private DirectoryNode directory;

	public ComparisonTable(Composite parent, DirectorySettings settings, DateFormatSettings dateFormat)
	{
		this.settings = settings;
		table = new ColumnTable(true, parent);
		SortableColumn[] columns = FileTableColumn.createAll(dateFormat);
		for (int i = 0; i < columns.length; i++)
		{
			table.addColumn(columns[i]);
		}
	}

	public final ColumnTable getColumnTable()
	{
		return table;
	}

	public final void addListener(TableChangeListener listener)
	{
		table.addCloseListener(listener);
	}

	public final DirectoryNode getDirectory()
	{
		return directory;
	}

	/**
	 * Shows the pairs of directory; null empties the table.
	 */
	public final void setDirectory(DirectoryNode directory)
	{
		this.directory = directory;
		refresh();
	}

	/**
	 * Re-applies the view filters, keeping the selection.
	 */
	public final void refresh()
	{
		List items = new ArrayList();
		if (directory != null)
		{
			collect(directory, items);
		}
		table.updateItems(items, Collections.emptySet(), true, true);
	}

	private void collect(DirectoryNode node, List items)
	{
		for (Object entry : node.getEntries())
		{
			if (isShown((FileComparison2)entry))
			{
				items.add(entry);
			}
		}
		if (settings.isRecursiveView())
		{
			for (Object child : node.getSubGroups())
			{
				collect((DirectoryNode)child, items);
			}
		}
	}

	/**
	 * The view filters of the folder compare settings.
	 */
	final boolean isShown(FileComparison2 file)
	{
		FileStatus status = file.getStatus();
		if (status == FileStatus.unchanged || status == null)
		{
			return settings.isShowUnchangedFiles();
		}
		if (status == FileStatus.onlyLeft)
		{
			return settings.isShowLeftOnlyFiles();
		}
		if (status == FileStatus.onlyRight)
		{
			return settings.isShowRightOnlyFiles();
		}
		return settings.isShowEolChangedFiles() || !file.isForced();
	}

	public final List getItems()
	{
		return table.getVisibleItems();
	}

	public final List getSelectedItems()
	{
		return table.getSelectedItems();
	}

	public final Object getFirstSelectedItem()
	{
		List items = table.getSelectedItems();
		return items.isEmpty() ? null : items.get(0);
	}

	public final int getSelectedCount()
	{
		return table.getSelectedItems().size();
	}

	public final void select(FileComparison2 file)
	{
		table.setSelectedElement(file);
	}

	public final TablePrinter createPrinter(String columnSeparator, String lineSeparator)
	{
		return new TablePrinter((Table)table.getTable(), columnSeparator, lineSeparator);
	}
}
