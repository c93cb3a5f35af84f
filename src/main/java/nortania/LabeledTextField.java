package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * A single-line text field with its label. Every edit reaches the listeners.
 */
public class LabeledTextField implements FormItem, ChangeEvent {
	private final Label label;
	final Text text;
	private final List<ChangeListener2> listeners = new ArrayList<ChangeListener2>();

	LabeledTextField(String labelText, int style, Composite parent) {
		label = new Label(parent, SWT.NONE);
		label.setText(labelText);
		text = new Text(parent, SWT.SINGLE | SWT.BORDER | style);
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				for (ChangeListener2 listener : new ArrayList<ChangeListener2>(listeners)) {
					listener.onChange(LabeledTextField.this);
				}
			}
		});
	}

	public static LabeledTextField create(String labelText, Composite parent) {
		return new LabeledTextField(labelText, SWT.NONE, parent);
	}

	/**
	 * A field that takes digits only.
	 */
	public static LabeledTextField createNumeric(String labelText, Composite parent) {
		LabeledTextField field = new LabeledTextField(labelText, SWT.NONE, parent);
		field.text.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				for (int i = 0; i < e.text.length(); i++) {
					if (!Character.isDigit(e.text.charAt(i))) {
						e.doit = false;
						return;
					}
				}
			}
		});
		return field;
	}

	public Control getLabel() {
		return label;
	}

	public Control getField() {
		return text;
	}

	public boolean isFieldVerticalGrab() {
		return false;
	}

	/**
	 * The label's text without its mnemonic marker, for messages about the field.
	 */
	final String getName() {
		return label.getText().replace("&", "");
	}

	/**
	 * The trimmed text, or null when the field is blank.
	 */
	public String getText() {
		String value = text.getText().trim();
		return value.length() == 0 ? null : value;
	}

	/**
	 * Null empties the field.
	 */
	public void setText(String value) {
		text.setText(value == null ? "" : value);
	}

	/**
	 * Focuses the field with its text selected, so that typing replaces it.
	 */
	public void setFocus() {
		text.setFocus();
		text.selectAll();
	}

	public void addTo(@NotNull MnemonicAssigner assigner) {
		assigner.addLabel(label);
	}

	public void attach(@NotNull ChangeListener2 listener) {
		listeners.add(listener);
	}

	public boolean isRunnable() {
		return text.isEnabled() && text.isVisible();
	}
}
