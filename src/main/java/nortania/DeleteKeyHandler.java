/*
 * Verify-key handler that deletes text in a StyledText when it sees MOD1 with key code 121, the
 * 'y' key, by invoking editor action 127.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;

/**
 * Handles MOD1+Y by deleting the current line (or the selection).
 */
final class DeleteKeyHandler extends VerifyKeyAction {
  @Override
  protected final boolean matchesKey() {
    // Always reports a match, so the real key filtering happens inside handle.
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
    } else if (event.stateMask == SWT.MOD1 && event.keyCode == 121) {
      // With no selection and a current line of positive length, the line is selected and action
      // 127 is applied to it. Action 127 is then applied once more in every matching case,
      // including when a selection already existed or the line is empty.
      if (CommonUtils.getCurrentLineRange(text).y > 0 && text.getSelectionCount() == 0) {
        CommonUtils.selectCurrentLine(text);
        text.invokeAction(127);
      }

      text.invokeAction(127);
    }
  }

  public DeleteKeyHandler() {
  }
}
