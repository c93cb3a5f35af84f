package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Mouse, resize and scroll bar events: when the text has scrolled since the last event, the
 * scroll listeners are told.
 */
final class TopPixelListener implements Listener {
	private final StyledTextView view;

	TopPixelListener(StyledTextView view) {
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
