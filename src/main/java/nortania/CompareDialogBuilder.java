package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * Creates the label and the text of a path field.
 */
final class CompareDialogBuilder {
	private final Label label;
	private final Text pathField;

	private CompareDialogBuilder(String title, Composite parent) {
		this.label = new Label(parent, SWT.NONE);
		this.label.setText(title + ":");
		this.pathField = new Text(parent, SWT.BORDER | SWT.SINGLE);
	}

	static CompareDialogBuilder create(String title, @NotNull Composite parent) {
		return new CompareDialogBuilder(title, parent);
	}

	/**
	 * Makes the text wide enough for the given number of average characters.
	 */
	final void setWidthChars(int chars) {
		GC gc = new GC(this.pathField);
		int width = (int)(gc.getFontMetrics().getAverageCharacterWidth() * chars);
		gc.dispose();
		GridData data = new GridData();
		data.widthHint = width;
		this.pathField.setLayoutData(data);
	}

	final Label getLabel() {
		return this.label;
	}

	final Text getPathField() {
		return this.pathField;
	}
}
