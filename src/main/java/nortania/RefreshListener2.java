/*
 * Refresh handler that forwards each refresh to page.refreshAssign with the key stroke model it
 * was built with.
 */
package nortania;

final class RefreshListener2 implements RefreshHandler {
	private KeyStrokeModel model;
	private AcceleratorPage page;

	RefreshListener2(AcceleratorPage page, KeyStrokeModel model) {
		this.page = page;
		this.model = model;
	}

	/**
	 * 
	 * @see nortania.RefreshHandler#refresh()
	 */
	public final void refresh() {
		page.refreshAssign(model);
	}
}
