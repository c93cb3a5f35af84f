package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Horizontal scrolling repaints the text so the markers drawn over it follow.
 */
final class ClientRedrawAdapter extends SelectionAdapter {
	private final StyledTextView view;

	ClientRedrawAdapter(StyledTextView view) {
		this.view = view;
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		view.textWidget.redraw();
	}
}
