package nortania;

/**
 * When the right pane's lines change, its line-number ruler is re-measured, the shared scroll
 * bar takes the new length and the connector is redrawn.
 */
final class RightSelectionListener implements ChoiceListener {
	private final DiffPanel panel;
	private final DiffViewBase pane;
	private final DiffViewBase other;
	private final boolean left;

	RightSelectionListener(DiffPanel panel, DiffViewBase pane, DiffViewBase other, DiffPanel owner, boolean left) {
		this.panel = panel;
		this.pane = pane;
		this.other = other;
		this.left = left;
	}

	public final void handle(ChoiceSet set) {
		pane.refreshBackground();
		panel.scrollSynchronizer.updateScrollBar();
		panel.refresher.rebuild();
	}
}
