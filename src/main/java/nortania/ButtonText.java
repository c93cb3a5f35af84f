/*
 * Adapts an SWT Button to TokenizedText, so that the tokenizing and mnemonic logic reads and
 * rewrites the button's caption through readText and writeText.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

final class ButtonText extends TokenizedText
{
	private Button button;


	ButtonText(Button button)
	{
		this.button = button;
	}


	protected final String readText()
	{
		final String text = button.getText();
		if (text == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return text;
	}


	protected final void writeText(@NotNull final String text)
	{
		if (text == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		button.setText(text);
	}
}
