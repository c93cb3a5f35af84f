package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Key events: when a key has scrolled the text, the scroll listeners are told.
 */
final class ScrollListener implements Listener {
	private final StyledTextView view;

	ScrollListener(StyledTextView view) {
		this.view = view;
	}

	public final void handleEvent(Event event) {
		int pixel = view.textWidget.getTopPixel();
		if (pixel == view.topPixel)
			return;
		view.topPixel = pixel;
		view.fireScrollChanged();
	}
}
