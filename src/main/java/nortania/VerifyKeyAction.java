/*
 * Base for key handlers in a StyledText editor. install creates one instance of each handler and
 * registers them behind a single VerifyKeyDispatcher, which offers every key event to them in
 * array order.
 */
package nortania;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;

public abstract class VerifyKeyAction {

  /**
   * Returning true makes VerifyKeyDispatcher skip the action while the text is not editable.
   */
  abstract boolean matchesKey();

  abstract void handle(StyledText styledText, VerifyEvent verifyEvent, CompletionState completionState);

  public static void install(StyledText textControl, CompletionState completionState) {
    if (textControl == null)
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    if (completionState == null)
      throw new IllegalArgumentException(
          "Argument 1 for @NotNull parameter must not be null");
    // Order matters, since each action sees the event after earlier ones may have changed it or
    // cleared doit.
    VerifyKeyAction actions[] = { new WordCompletionAction(),
        new IndentKeyAction(), new UnindentKeyAction(), new SmartHomeKeyAction(),
        new AutoIndentKeyAction(), new DeleteKeyHandler(), new DuplicateLineKeyHandler()
    };
    textControl.addVerifyKeyListener(new VerifyKeyDispatcher(
        actions, textControl, completionState));
    // Shift+Tab would move the focus; it stays in an editable text for UnindentKeyAction.
    textControl.addTraverseListener(new org.eclipse.swt.events.TraverseListener() {
      public void keyTraversed(org.eclipse.swt.events.TraverseEvent e) {
        e.doit &= !(e.detail == org.eclipse.swt.SWT.TRAVERSE_TAB_PREVIOUS && textControl.getEditable());
      }
    });
  }
}
