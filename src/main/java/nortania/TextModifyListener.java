package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.ExtendedModifyListener;

/**
 * After an edit: keeps one line item per widget line, re-highlights, counts the modification and
 * sends the old and new lines of the edited range to the line listeners.
 */
final class TextModifyListener implements ExtendedModifyListener {
	private final StyledTextView view;

	TextModifyListener(StyledTextView view) {
		this.view = view;
	}

	public final void modifyText(ExtendedModifyEvent event) {
		if (!view.updatingText || view.lineOrder == null)
			return;
		final int[] oldOrder = view.lineOrder;
		final String[] oldTexts = view.lineTexts;
		view.lineOrder = null;
		view.lineTexts = null;
		final int first = oldOrder[0];
		final int last = view.textWidget.getLineAtOffset(event.start + event.length);

		// The lines of the edited range share the item of its first line until the next compare.
		final Object item = view.lines.get(first);
		final List<Object> range = view.lines.subList(first, first + oldOrder.length);
		range.clear();
		range.addAll(new ArrayList<Object>(Collections.nCopies(last - first + 1, item)));

		if (view.lineSource != null) {
			view.lineSource.highlight(view);
			view.lineSource.setDirty(false);
		}
		view.incrementModificationCount();

		final int[] newOrder = new int[last - first + 1];
		final String[] newTexts = new String[last - first + 1];
		for (int i = first; i <= last; i++) {
			newOrder[i - first] = i;
			newTexts[i - first] = view.textWidget.getLine(i);
		}
		view.updateScrollRange();
		view.fireLineChanged(new ChoiceSet(oldOrder, oldTexts, newOrder, newTexts, false, false));
		view.updateAll(false);
		for (Object listener : view.contentListeners)
			((ChangeListener) listener).contentChanged();
	}
}
