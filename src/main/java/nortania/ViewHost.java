package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A table together with the item list it shows, for the buttons and the drag and drop that edit
 * the list. ViewerBinding is one.
 */
public interface ViewHost
{
	@NotNull
	ColumnTable getTable();

	/**
	 * The same table as getTable.
	 */
	@NotNull
	ColumnTable getTableView();

	ItemList getItems();
}
