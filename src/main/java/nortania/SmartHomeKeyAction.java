package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;

/**
 * With smart home on, Home goes to the line's first non-blank character, or to the line start
 * when the caret is already there. Shift+Home selects the same way.
 */
final class SmartHomeKeyAction extends VerifyKeyAction {
	@Override
	final boolean matchesKey() {
		return false;
	}

	@Override
	final void handle(StyledText text, VerifyEvent event, CompletionState state) {
		int modifiers = event.stateMask & SWT.MODIFIER_MASK;
		if (event.keyCode != SWT.HOME || (modifiers != 0 && modifiers != SWT.SHIFT) || !state.canCompleteWord() || !event.doit)
			return;
		int caret = text.getCaretOffset();
		int line = text.getLineAtOffset(caret);
		int lineStart = text.getOffsetAtLine(line);
		String content = text.getLine(line);
		int indent = 0;
		while (indent < content.length() && Character.isWhitespace(content.charAt(indent)))
			indent++;
		int target = caret == lineStart + indent ? lineStart : lineStart + indent;
		if (modifiers == SWT.SHIFT) {
			int anchor = text.getSelection().x == caret ? text.getSelection().y : text.getSelection().x;
			text.setSelection(anchor, target);
		}
		else
			text.setCaretOffset(target);
		text.showSelection();
		event.doit = false;
	}
}
