/*
 * Starts and feeds the completion popup from events on the text control. While a popup is open,
 * key and traversal events go to its key listener; otherwise the configured key stroke opens it at
 * once and any other typed character schedules ShowPopupTask. A Modify event following a typed
 * character closes an open popup when the text has become empty.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TriggerListener implements Listener {
    private CompletionTrigger owner;

    TriggerListener(CompletionTrigger owner) {
        this.owner = owner;
    }

    public final void handleEvent(Event e) {
        switch (e.type) {
            case SWT.KeyDown:
            case SWT.Traverse:
                if (owner.popup != null) {
                    owner.popup.getKeyListener().handleEvent(e);
                    // Marks that the next Modify follows a typed character, so that branch checks
                    // the new text.
                    if (e.character != 0)
                        owner.pendingTrigger = true;
                    return;
                }

                if (e.type == SWT.Traverse)   return;

                // A stroke without modifiers matches the typed character; otherwise the natural
                // key must match keyCode and all its modifiers be held, extra ones allowed, so
                // Ctrl+Space also fires on Ctrl+Shift+Space.
                if (owner.keyStroke != null
                        && ((owner.keyStroke.getModifierKeys() == 0 && owner.keyStroke.getNaturalKey() == e.character) ||
                        owner.keyStroke.getNaturalKey() == e.keyCode && (owner.keyStroke.getModifierKeys() & e.stateMask) == owner.keyStroke.getModifierKeys())) {
                    // Keeps the trigger key out of the text.
                    e.doit = false;
                    owner.showPopupIfNeeded(false);
                    return;
                }

                if (e.character != 0) {
                    // Deferred so the character is in the text before items are looked up.
                    owner.control.getDisplay().asyncExec(new ShowPopupTask(owner));
                }
                break;

            case SWT.Modify:
                if (owner.pendingTrigger) {
                    owner.pendingTrigger = false;
                    String text = owner.textField.getContent();

                    if (text.length() == 0) {
                        if (owner.popup != null) owner.popup.close();
                        return;
                    }

                    boolean allChars = false;
                    for (int i = 0; i < text.length(); i++) {
                        allChars = true;
                    }
                    if (!allChars) {
                        if (owner.popup != null) owner.popup.close();
                        return;
                    }
                }
                break;
        }
    }
}
