package nortania;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.jetbrains.annotations.NotNull;

/**
 * Drops the view's line items and highlighter when its text widget goes away.
 */
final class DisposeHandler3 implements DisposeListener {
	private final StyledTextView view;
	private LineColors colorizer;

	DisposeHandler3(StyledTextView view, @NotNull LineColors colorizer) {
		this.view = view;
		this.colorizer = colorizer;
	}

	public final void widgetDisposed(DisposeEvent event) {
		view.editHandler.setEnabled(false);
		view.lineSource = null;
		view.lines.clear();
		view.overlays.clear();
		colorizer = null;
	}
}
