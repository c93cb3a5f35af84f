package nortania;

final class RefreshListener2 implements RefreshHandler {
	private KeyStrokeModel model;
	private AcceleratorPage page;

	RefreshListener2(AcceleratorPage w, KeyStrokeModel dj1) {
		page = w;
		model = dj1;
	}

	/**
	 * 
	 * @see nortania.RefreshHandler#refresh()
	 */
	public final void refresh() {
		// Forwards the refresh to the page together with this listener's key stroke model.
		page.refreshAssign(model);
	}
}
