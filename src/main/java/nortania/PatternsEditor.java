package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * A labelled field holding the file patterns of a language (for example "*.java;*.jav").
 */
public final class PatternsEditor implements FormItem {
	private final Label label;
	private final Text text;
	private String value = "";

	private PatternsEditor(String labelText, Composite parent) {
		this.label = new Label(parent, SWT.NONE);
		this.label.setText(labelText);
		this.text = new Text(parent, SWT.BORDER);
	}

	@NotNull
	public static PatternsEditor create(Object labelText, @NotNull Composite parent) {
		return new PatternsEditor(String.valueOf(labelText), parent);
	}

	public Control getLabel() {
		return this.label;
	}

	public Control getField() {
		return this.text;
	}

	public boolean isFieldVerticalGrab() {
		return false;
	}

	/**
	 * The patterns as entered, trimmed.
	 */
	public String getValue() {
		return this.text.getText().trim();
	}

	public void setValue(Object patterns) {
		this.value = patterns == null ? "" : patterns.toString();
		this.text.setText(this.value);
	}

	/**
	 * Shows the last value set again, dropping what was typed since.
	 */
	public void reload() {
		this.text.setText(this.value);
	}
}
