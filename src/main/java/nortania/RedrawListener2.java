/*
 * Repaints the content panel and the right panel of the view whenever it is attached, a choice set
 * changes or a node list changes.
 */
package nortania;

/**
 * Repaints the ruler and the strip after scrolling, editing or recolouring.
 */
final class RedrawListener2 implements EditorAware, ChoiceListener, ChangeListener3 {
	private final StyledTextView view;

	RedrawListener2(StyledTextView view) {
		this.view = view;
	}

	public final void attach(StyledTextView editor) {
		redraw();
	}

	public final void handle(ChoiceSet set) {
		redraw();
	}

	public final void onChanged(NodeList list, boolean changed) {
		redraw();
	}

	private void redraw() {
		// Events may still arrive after disposal; redrawing then would touch disposed widgets.
		if (view.isDisposed())
			return;
		view.getContentPanel().redraw();
		view.getRightPanel().redraw();
	}
}
