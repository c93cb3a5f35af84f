package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;

/**
 * Tab with a selection over several lines puts a tab before each of those lines and keeps them
 * selected.
 */
final class IndentKeyAction extends VerifyKeyAction {
	@Override
	final boolean matchesKey() {
		return true;
	}

	@Override
	final void handle(StyledText text, VerifyEvent event, CompletionState state) {
		if (event.keyCode != SWT.TAB || (event.stateMask & SWT.MODIFIER_MASK) != 0 || !event.doit)
			return;
		Point selection = text.getSelection();
		int first = text.getLineAtOffset(selection.x);
		int last = lastSelectedLine(text, selection);
		if (first == last)
			return;
		for (int line = last; line >= first; line--)
			text.replaceTextRange(text.getOffsetAtLine(line), 0, "\t");
		selectLines(text, first, last);
		event.doit = false;
	}

	/**
	 * A selection ending at the start of a line does not take that line.
	 */
	static int lastSelectedLine(StyledText text, Point selection) {
		int last = text.getLineAtOffset(selection.y);
		if (selection.y > selection.x && last > 0 && text.getOffsetAtLine(last) == selection.y)
			last--;
		return last;
	}

	static void selectLines(StyledText text, int first, int last) {
		int end = last + 1 < text.getLineCount() ? text.getOffsetAtLine(last + 1) : text.getCharCount();
		text.setSelection(text.getOffsetAtLine(first), end);
	}
}
