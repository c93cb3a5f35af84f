/*
 * Handles MOD1 with key code 100 in a StyledText by inserting a copy of the selection, or of the
 * whole current line when nothing is selected, in front of the original text.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;

/**
 * Handler that duplicates the selected text (or the current line, if nothing
 * is selected).
 */
final class DuplicateLineKeyHandler extends VerifyKeyAction {
    public DuplicateLineKeyHandler() {
    }

    @Override
    protected final boolean matchesKey() {
        return true;
    }

    @Override
    protected final void handle(StyledText text, VerifyEvent event, CompletionState state) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (event == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (state == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (event.stateMask == SWT.MOD1 && event.keyCode == 100) {
            Point lineRange = CommonUtils.getCurrentLineRange(text);
            boolean noSelection = text.getSelectionCount() == 0;
            // An empty current line with no selection has nothing to copy, so a newline is
            // inserted and the caret is moved one past it, which yields a new blank line.
            if (lineRange.y == 0 && noSelection) {
                text.insert("\n");
                text.setCaretOffset(text.getCaretOffset() + 1);
                text.showSelection();
            } else {
                boolean wholeLine = false;
                // Only an empty selection triggers whole-line mode; an existing selection is
                // copied exactly as it is, with no line break added.
                if (noSelection) {
                    CommonUtils.selectCurrentLine(text);
                    wholeLine = true;
                }

                Point selection = text.getSelection();
                String selectionText = text.getSelectionText();
                // A line chosen by selectCurrentLine gets a newline appended so that its copy
                // forms its own line. For example, a selected line "abc" inserts "abc\n" at the
                // line start.
                if (wholeLine) {
                    selectionText = selectionText + "\n";
                }

                // Replacing a zero-length range at the selection start inserts without removing
                // anything, so the copy lands before the original text.
                text.replaceTextRange(selection.x, 0, selectionText);
                text.showSelection();
            }

        }
    }
}
