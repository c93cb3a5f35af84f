/*
 * Passes each verify-key event on to a fixed array of actions on one text widget.
 */
package nortania;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;

final class VerifyKeyDispatcher implements VerifyKeyListener {

  private VerifyKeyAction actions[];
  private StyledText textWidget;
  private CompletionState handler;

  VerifyKeyDispatcher(VerifyKeyAction actions[], StyledText text, CompletionState state) {
    this.actions = actions;
    textWidget = text;
    handler = state;
  }

  public final void verifyKey(VerifyEvent verifyEvent) {
    VerifyKeyAction actions[] = this.actions;
    for (int i = 0, n = actions.length; i < n; ++i) {
      VerifyKeyAction action;
      action = actions[i];
      // The loop never stops early, so actions after one that cleared doit still run; only actions
      // reporting matchesKey are skipped, and only for read-only text.
      if (action.matchesKey() && !textWidget.getEditable()) {
        continue;
      }
      action.handle(textWidget, verifyEvent, handler);
    }
  }
}
