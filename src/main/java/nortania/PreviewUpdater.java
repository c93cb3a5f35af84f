package nortania;

/**
 * Compares the current item again, keeping the scroll position.
 */
final class PreviewUpdater implements Runnable {
	private final FolderComparison presenter;

	PreviewUpdater(FolderComparison presenter) {
		this.presenter = presenter;
	}

	public final void run() {
		presenter.showItem(presenter.getCurrentItem(), ChangeNavigation.PRESERVE);
	}
}
