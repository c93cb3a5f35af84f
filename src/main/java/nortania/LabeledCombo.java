/*
 * Pairs a label with a read-only drop-down combo as one form item: the label goes to the mnemonic
 * assigner, the combo is the field placed in the form, and each selection the user makes is passed
 * to every attached ChangeListener2 with this object as the source. Items come from a list of
 * strings, and the selection is set and read back by its text.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * A drop-down list with its label; choosing an entry reaches the listeners.
 */
public final class LabeledCombo implements FormItem, ChangeEvent {
	private final Label label;
	private final Combo combo;
	private final List<ChangeListener2> listeners = new ArrayList<ChangeListener2>();

	public LabeledCombo(String labelText, Composite parent) {
		label = new Label(parent, SWT.NONE);
		label.setText(labelText);
		combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A copy of the list is walked, so a listener that attaches another listener
				// during onChange does not change the list being iterated.
				for (ChangeListener2 listener : new ArrayList<ChangeListener2>(listeners)) {
					listener.onChange(LabeledCombo.this);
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

	public void setItems(List<String> items) {
		// The array is sized to the list, so an empty list clears the combo's items.
		combo.setItems(items.toArray(new String[items.size()]));
	}

	public int getItemCount() {
		return combo.getItemCount();
	}

	/**
	 * Selects the entry with this text; an unknown text leaves the selection as it is.
	 */
	public void select(String text) {
		// indexOf gives -1 for text that is not an item, which is why only a non-negative index is
		// selected.
		int index = combo.indexOf(text);
		if (index >= 0) {
			combo.select(index);
		}
	}

	/**
	 * Null when nothing is selected.
	 */
	public String getSelectedText() {
		// getSelectionIndex gives -1 while nothing is chosen, e.g. right after setItems, and that
		// case yields null instead of calling getItem.
		int index = combo.getSelectionIndex();
		return index < 0 ? null : combo.getItem(index);
	}

	public void addTo(@NotNull MnemonicAssigner assigner) {
		assigner.addLabel(label);
	}

	public void attach(@NotNull ChangeListener2 listener) {
		listeners.add(listener);
	}

	/**
	 * Only the combo's enabled state counts here; its visibility is not checked.
	 */
	public boolean isRunnable() {
		return combo.isEnabled();
	}
}
