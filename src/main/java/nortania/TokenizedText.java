package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import com.miratra.shared.gui.MnemonicText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Exposes the text of a widget as tokens that subclasses read and write through readText and
 * writeText. The factories return null when the text yields no token.
 */
abstract class TokenizedText
{
	@Nullable
	public static TokenizedText fromButton(@NotNull final Button button)
	{
		return parseOrNull(new ButtonText(button));
	}

	@Nullable
	public static TokenizedText fromLabel(@NotNull final Label label)
	{
		return parseOrNull(new LabelText(label));
	}

	@Nullable
	public static TokenizedText fromMenuItem(@NotNull final MenuItem menuItem)
	{
		return parseOrNull(new MenuItemText(menuItem));
	}


	protected abstract void writeText(@NotNull String text);


	protected abstract String readText();


	private final MnemonicText builder = new MnemonicText();

	private final List<Token> tokens = new ArrayList<Token>(3);


	protected TokenizedText()
	{
	}


	@SuppressWarnings("StringContatenationInLoop")
	public String toString()
	{
		StringBuilder str = new StringBuilder();
		for (Token token : tokens)
		{
			if (str.length()>0)
				str.append(", ");
			str.append('(');
			str.append(token);
			str.append(')');
		}
 		return str.toString();
	}


	/**
	 * The text's own mnemonic character in upper case, as the tokens hold it; 0 when it has none.
	 */
	public final int tokenCount()
	{
		return Character.toUpperCase(builder.getMnemonic());
	}


	public final List<Token> getTokens()
	{
		return Collections.unmodifiableList(tokens);
	}


	/**
	 * Sets the mnemonic character and index, then writes the rebuilt text back to the widget at
	 * once.
	 */
	public final void setMnemonic(final char ch, final int space)
	{
		builder.setMnemonic(ch);
		builder.setMnemonicIndex(space);
		writeText(builder.toText());
	}


	public final void sort(final Comparator comparator)
	{
		Collections.sort(tokens, comparator);
	}


	/**
	 * {@code tokenize} parses the raw text it retrieves from the
	 * subclass and populates the list of {@code Token}s.
	 *
	 * @return true if it finds at least one token
	 */
	private boolean tokenize()
	{
		builder.parse(readText());

		// Treat &-signs like whitespace, so they separate tokens.
		String raw = builder.getText().replace('&', ' ');

		int lastWord = 0;
		for (int i=0; i<raw.length(); )
		{
			final char ch = raw.charAt(i);
			// Is this a separator character?
			final boolean wordChar = (ch == ' ') || (ch == '-') || (ch == '/');
			// The ++i here ends the last word at the end of the text, so a trailing word without a
			// separator is still added.
			if (wordChar || (++i == raw.length()))
			{
				if (lastWord < i)
					tokens.add(new Token(raw.substring(lastWord, i), lastWord));
				lastWord = ++i;
			}
		}

		// Insignificant tokens move to the end in their original order. A lowercase "and" is
		// dropped, but "And" is significant and stays.
		List<Token> ended = new ArrayList<Token>(this.tokens.size());
		for (Iterator<Token> iter = this.tokens.iterator(); iter.hasNext(); )
		{
			Token t = iter.next();
			// Move all insignificant tokens to the end of the list.
			if (!t.isSignificant())
			{
				if ("AND".equals(t.getWord()))
					// We ignore the word AND
					iter.remove();
				else
				{
					ended.add(t);
					iter.remove();
				}
			}
		}

		this.tokens.addAll(ended);

		return tokens.size()>0;
	}


	private static TokenizedText parseOrNull(@NotNull final TokenizedText token)
	{
		return token.tokenize() ? token : null;
	}
}
