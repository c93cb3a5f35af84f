package nortania;

/**
 * After a scroll, repaints the ruler and reports the visible range to the strip.
 */
final class LayoutListener implements EditorAware {
	private final StyledTextView view;

	LayoutListener(StyledTextView view) {
		this.view = view;
	}

	public final void attach(StyledTextView editor) {
		view.getContentPanel().redraw();
		view.updateScrollRange();
	}
}
