package nortania;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Repaints the caret line and the ruler when the text gains or loses focus.
 */
final class FocusSyncAdapter extends FocusAdapter {
	private final StyledTextView view;

	FocusSyncAdapter(StyledTextView view) {
		this.view = view;
	}

	@Override
	public final void focusGained(FocusEvent event) {
		refresh();
	}

	@Override
	public final void focusLost(FocusEvent event) {
		refresh();
	}

	private void refresh() {
		view.updateAllLineColors();
		view.getContentPanel().redraw();
	}
}
