/*
 * Creates a label reading the title plus a colon, then a bordered single-line text, in that order
 * in one parent; the getters hand both widgets to a path field.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.LayoutUtils;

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
		// The GC holds a native resource, so it is disposed as soon as the font metrics are read.
		// For example, an average width of 7.5 pixels and 41 chars give 307.5, which the cast
		// truncates to 307; the height stays the text's own preferred height.
		GC gc = new GC(this.pathField);
		int width = (int)(gc.getFontMetrics().getAverageCharacterWidth() * chars);
		gc.dispose();
		LayoutUtils.setPreferredSize(this.pathField, new Point(width, this.pathField.computeSize(SWT.DEFAULT, SWT.DEFAULT).y));
	}

	final Label getLabel() {
		return this.label;
	}

	final Text getPathField() {
		return this.pathField;
	}
}
