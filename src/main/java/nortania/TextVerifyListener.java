package nortania;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

/**
 * Before an edit, keeps the lines it touches as they are, for the line change event that
 * TextModifyListener sends afterwards.
 */
final class TextVerifyListener implements VerifyListener {
	private final StyledTextView view;

	TextVerifyListener(StyledTextView view) {
		this.view = view;
	}

	public final void verifyText(VerifyEvent event) {
		// setLines replaces the whole text and sends its own event.
		if (!view.updatingText || !event.doit)
			return;
		int first = view.textWidget.getLineAtOffset(event.start);
		int last = view.textWidget.getLineAtOffset(event.end);
		view.lineOrder = new int[last - first + 1];
		view.lineTexts = new String[last - first + 1];
		for (int i = first; i <= last; i++) {
			view.lineOrder[i - first] = i;
			view.lineTexts[i - first] = view.textWidget.getLine(i);
		}
		if (view.lineSource != null)
			view.lineSource.setDirty(true);
	}
}
