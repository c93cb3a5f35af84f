/*
 * Pairs a label with an editable combo whose text can be typed or picked from suggestions added
 * one at a time. Every modification of the text, whether typed, picked or set through setText, is
 * reported to each attached ChangeListener2 with this object as the source.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * An editable combo box with its label: the user may type a value or pick a suggestion. Every
 * change of the text reaches the listeners.
 */
public final class LabeledEditCombo implements FormItem, ChangeEvent {
	private final Label label;
	private final Combo combo;
	private final List<ChangeListener2> listeners = new ArrayList<ChangeListener2>();

	public LabeledEditCombo(String labelText, Composite parent) {
		label = new Label(parent, SWT.NONE);
		label.setText(labelText);
		combo = new Combo(parent, SWT.DROP_DOWN);
		combo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Listeners are called from a copy, so one that attaches another listener while
				// handling the change does not alter the list being walked.
				for (ChangeListener2 listener : new ArrayList<ChangeListener2>(listeners)) {
					listener.onChange(LabeledEditCombo.this);
				}
			}
		});
	}

	public Control getLabel() {
		return label;
	}

	public Control getField() {
		return combo;
	}

	public boolean isFieldVerticalGrab() {
		return false;
	}

	/**
	 * The text is returned as it stands, untrimmed, and is an empty string when nothing is
	 * entered.
	 */
	public String getText() {
		return combo.getText();
	}

	public void setText(String text) {
		combo.setText(text);
	}

	public void addItem(String item) {
		combo.add(item);
	}

	/**
	 * Clears only the suggestion list; listeners are told of changes to the text, not of changes
	 * to the items.
	 */
	public void clearItems() {
		combo.removeAll();
	}

	public void addTo(@NotNull MnemonicAssigner assigner) {
		assigner.addLabel(label);
	}

	public void attach(@NotNull ChangeListener2 listener) {
		listeners.add(listener);
	}

	/**
	 * Only the enabled state decides this, not whether the combo is visible.
	 */
	public boolean isRunnable() {
		return combo.isEnabled();
	}
}
