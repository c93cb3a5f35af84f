package nortania;

import java.util.List;

/**
 * The selection of a folder compare window: the selected file pairs of its table and the
 * directory the table shows.
 */
public final class NodeSelection
{
	private final DiffNode node;
	private final ComparisonTable table;

	/**
	 * The node is told of every change of the table's rows or selection, so its actions follow.
	 * DiffNode passes false for flag, which nothing reads.
	 */
	public NodeSelection(final DiffNode node, ComparisonTable table, boolean flag)
	{
		this.node = node;
		this.table = table;
		table.addListener(new TableChangeListener()
		{
			public void changed()
			{
				node.fireChanged();
			}
		});
	}

	public final List getSelectedItems()
	{
		return table.getSelectedItems();
	}

	/**
	 * The first selected pair, or null.
	 */
	public final Object getSelectedFile()
	{
		return table.getFirstSelectedItem();
	}

	public final Object getSelectedDirectory()
	{
		return table.getDirectory();
	}

	public final ComparisonTable getTable()
	{
		return table;
	}

	/**
	 * True while the table shows rows.
	 */
	public final boolean isActive()
	{
		return !table.getItems().isEmpty();
	}
}
