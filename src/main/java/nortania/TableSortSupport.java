package nortania;

/**
 * Applies a sort spec to a table.
 */
final class TableSortSupport
{
	private TableSortSupport()
	{
	}

	/**
	 * An unknown column throws MissingElementException. pack is accepted for the callers' sake;
	 * setColumnSettings always packs.
	 */
	public static void apply(ColumnTable table, TableSortSpec spec, boolean pack)
	{
		table.setColumnSettings((TableSortOrder[])spec.getOrders().toArray(new TableSortOrder[0]));
	}
}
