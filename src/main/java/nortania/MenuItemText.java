package nortania;

import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

/**
 * Adapts an SWT MenuItem to TokenizedText, so that the item's text is read for tokenizing and
 * rewritten with a mnemonic.
 */
final class MenuItemText extends TokenizedText
{
  private MenuItem menuItem;


	MenuItemText(MenuItem menuItem)
	{
		this.menuItem = menuItem;
	}


	protected final String readText()
	{
		final String text = menuItem.getText();
		if (text == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return text;
	}


	protected final void writeText(@NotNull final String text)
	{
		if (text == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		menuItem.setText(text);
	}
}
