/*
 * Adapts an SWT Label to TokenizedText, so that the label's caption is read for tokenizing and
 * rewritten with a mnemonic.
 */
package nortania;

import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

final class LabelText extends TokenizedText
{
	private Label label;


	LabelText(Label label)
	{
		this.label = label;
	}


	protected final String readText()
	{
		final String text = label.getText();
		if (text == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return text;
	}


	protected final void writeText(@NotNull final String text)
	{
		if (text == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		label.setText(text);
	}
}
