package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;

/**
 * With smart enter on, Enter starts the new line with the indentation of the current line (or of
 * the nearest line above with text, when empty lines are ignored), and drops the blanks that
 * followed the caret.
 */
final class AutoIndentKeyAction extends VerifyKeyAction {
	@Override
	final boolean matchesKey() {
		return true;
	}

	@Override
	final void handle(StyledText text, VerifyEvent event, CompletionState state) {
		if ((event.keyCode != SWT.CR && event.keyCode != SWT.KEYPAD_CR) || (event.stateMask & SWT.MODIFIER_MASK) != 0 || !state.isCaseSensitive() || !event.doit)
			return;
		int caret = text.getSelection().x;
		int end = text.getSelection().y;
		int line = text.getLineAtOffset(caret);
		int indentLine = line;
		if (state.isNavigating()) {
			while (indentLine > 0 && text.getLine(indentLine).trim().length() == 0)
				indentLine--;
		}
		String content = text.getLine(indentLine);
		int indent = 0;
		while (indent < content.length() && (content.charAt(indent) == ' ' || content.charAt(indent) == '\t'))
			indent++;
		// The indentation never reaches past the caret on the caret's own line.
		if (indentLine == line)
			indent = Math.min(indent, caret - text.getOffsetAtLine(line));
		if (state.isCycling()) {
			int lineEnd = text.getOffsetAtLine(line) + text.getLine(line).length();
			while (end < lineEnd && (text.getTextRange(end, 1).charAt(0) == ' ' || text.getTextRange(end, 1).charAt(0) == '\t'))
				end++;
		}
		String insert = text.getLineDelimiter() + content.substring(0, indent);
		text.replaceTextRange(caret, end - caret, insert);
		text.setCaretOffset(caret + insert.length());
		text.showSelection();
		event.doit = false;
	}
}
