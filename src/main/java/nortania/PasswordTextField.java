package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A labeled field whose characters are hidden. A mask stands for a password that is stored but
 * not loaded: while the mask is unchanged the field counts as empty.
 */
public final class PasswordTextField extends LabeledTextField {
	private String mask;

	public PasswordTextField(String labelText, Composite parent) {
		super(labelText, SWT.PASSWORD, parent);
	}

	public void setMask(String mask) {
		this.mask = mask;
		text.setText(mask);
	}

	/**
	 * True while nothing or only the mask has been typed.
	 */
	public boolean isEmpty() {
		String value = text.getText();
		return value.length() == 0 || value.equals(mask);
	}

	/**
	 * The password as typed, untrimmed.
	 */
	@Override
	public String getText() {
		return text.getText();
	}
}
