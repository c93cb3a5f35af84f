package nortania;

/**
 * Refreshes a table once an edit started from its button section is done.
 */
final class TableRefresh implements Runnable {
	private final ColumnTable table;

	TableRefresh(ColumnTable table) {
		this.table = table;
	}

	public final void run() {
		table.refresh();
	}
}
