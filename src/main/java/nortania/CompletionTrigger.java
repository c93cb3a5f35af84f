/*
 * Opens a completion popup over an SWT text control, filled from the provider for the current text
 * and caret, and passes the chosen item to applySelection. The constructor attaches one
 * TriggerListener to key, traversal and modify events; that listener opens the popup at once on
 * the configured key stroke, or on a later turn after a typed character. At most one PopupList
 * exists at a time: popup is set when it opens and cleared by its dispose listener.
 */
package nortania;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

/**
 * <p>Shows a completion popup for a text field, filled with the items of the
 * given provider, and hands the item the user picks to {@link #applySelection}.</p>
 */
public abstract class CompletionTrigger {
	private final ItemProvider provider;
	final KeyStroke keyStroke;
	final Control control;
	final TextFieldAccess textField;

	/**
	 * Null while no popup is open; showPopupIfNeeded opens a new one only while this is null.
	 */
	PopupList popup;
	boolean pendingTrigger;

	protected abstract void applySelection(SyncItem2 item);
	
	protected CompletionTrigger(TextFieldAccess textField, ItemProvider provider, KeyStroke keyStroke) {
		this.textField = textField;
		this.provider = provider;
		this.keyStroke = keyStroke;
		this.control = textField.getControl();
		TriggerListener triggerListener = new TriggerListener(this);
		control.addListener(SWT.KeyDown, triggerListener);
		control.addListener(SWT.Traverse, triggerListener);
		control.addListener(SWT.Modify, triggerListener);
	}
	
	protected final void showPopup() {
		showPopupIfNeeded(false);
	}
	
	/**
	 * generated is true for popups opened after typing, which stay silent when nothing matches;
	 * explicit requests beep instead.
	 */
	void showPopupIfNeeded(boolean generated) {
        if (control.isDisposed()) return;
        if (popup != null) return;
       	List items = lookupItems();
    	if (items.size() > 0) {
    		popup = new PopupList(this, items);
    		popup.open();
    		popup.getShell().addDisposeListener(new PopupDisposeListener(this));
    	} else {
    		if (!generated) control.getDisplay().beep();
    	}
	}
	
    /**
     * A disposed control gives an empty list; otherwise the provider sees the whole text and the
     * caret offset.
     */
    final List lookupItems() {
        if (control.isDisposed()) return Collections.emptyList();
    	int caretOffset = textField.getCaretOffset();
    	String all = textField.getContent();
    	return provider.findItems(all, caretOffset);
    }
}
