package nortania;

/**
 * A change of the table's selection shows the first selected pair.
 */
final class PreviewTableListener implements TableChangeListener {
	private final FolderComparison presenter;
	private final ComparisonTable table;

	PreviewTableListener(FolderComparison presenter, ComparisonTable table) {
		this.presenter = presenter;
		this.table = table;
	}

	public final void changed() {
		FolderComparison.showFirstSelected(presenter);
	}
}
