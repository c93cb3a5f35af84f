package nortania;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * The text widget of a StyledTextView. Scrolling the widget by any means tells the view, so the
 * ruler, the strip and the shared scroll bar follow.
 */
final class SmartStyledText extends StyledText {
	private final StyledTextView view;

	SmartStyledText(StyledTextView view, @NotNull Composite parent, int style) {
		super(parent, style);
		this.view = view;
	}

	@Override
	public void setTopPixel(int pixel) {
		super.setTopPixel(pixel);
		if (view.topPixel != getTopPixel()) {
			view.topPixel = getTopPixel();
			view.fireScrollChanged();
		}
	}

	@Override
	protected void checkSubclass() {
	}
}
