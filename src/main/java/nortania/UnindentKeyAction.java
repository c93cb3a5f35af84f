package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;

/**
 * Shift+Tab takes one tab, or up to a tab width of spaces, from the start of the current line or
 * of each selected line.
 */
final class UnindentKeyAction extends VerifyKeyAction {
	@Override
	final boolean matchesKey() {
		return true;
	}

	@Override
	final void handle(StyledText text, VerifyEvent event, CompletionState state) {
		if (event.keyCode != SWT.TAB || (event.stateMask & SWT.MODIFIER_MASK) != SWT.SHIFT || !event.doit)
			return;
		Point selection = text.getSelection();
		int first = text.getLineAtOffset(selection.x);
		int last = IndentKeyAction.lastSelectedLine(text, selection);
		for (int line = last; line >= first; line--) {
			String content = text.getLine(line);
			int count = 0;
			if (content.startsWith("\t"))
				count = 1;
			else
				while (count < content.length() && count < text.getTabs() && content.charAt(count) == ' ')
					count++;
			if (count > 0)
				text.replaceTextRange(text.getOffsetAtLine(line), count, "");
		}
		if (first != last)
			IndentKeyAction.selectLines(text, first, last);
		event.doit = false;
	}
}
