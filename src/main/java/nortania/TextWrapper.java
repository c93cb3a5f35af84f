package nortania;

import java.util.StringTokenizer;

public final class TextWrapper
{
	private final int minWidth;
	private final int preferredWidth;
	private final int maxWidth;
	private final String lineSeparator;
	private String breakChars;

	public TextWrapper(final int minWidth, final int preferredWidth, final int maxWidth)
	{
		// fixed widths are used regardless of the arguments
		this(40, 50, 60, "\n");
	}

	private TextWrapper(
			final int minWidth, final int preferredWidth, final int maxWidth, final String lineSeparator)
	{
		breakChars = "";


		Assert2.assertTrue(minWidth >= 0 && preferredWidth >= minWidth && maxWidth >= preferredWidth);
		this.minWidth = minWidth;
		this.preferredWidth = preferredWidth;
		this.maxWidth = maxWidth;
		this.lineSeparator = lineSeparator;
	}

	public final String wrap(final String string)
	{
		try
		{
			if (string == null)
			{
				return "";
			}

			final StringBuilder result = new StringBuilder(string.length() + 20);
			final StringTokenizer st = new StringTokenizer(string, "\n", true);
			for (; st.hasMoreTokens(); )
			{
				final String line = st.nextToken();
				if (line.length() == 1 && "\n".indexOf(line.charAt(0)) >= 0)
				{
					result.append(line);
				}
				else
				{
					result.append(this.wrapLine(line));
				}
			}

			return result.toString();
		}
		catch (Exception ex)
		{
			Assert2.reportException(string, ex);
			return string;
		}
	}

	private boolean isBreakChar(final char ch)
	{
		return Strings.containsChar(breakChars, ch);
	}

	private String wrapLine(final String string)
	{
		final StringBuilder result = new StringBuilder(string.length() + 20);

		String str = string;
		int separatorLen = -1;
		int wrapPos = -1;
		int minWidthPos = -1;
		int pos = 0;
		boolean lineWrapped = false;
		for (; str.length() > 0; )
		{
			++pos;

			if (pos < str.length() && pos > 0)
			{
				final char prevCh = charAtOrNul(pos - 1, str);
				final boolean separatorChar = !this.isBreakChar(prevCh) && Strings.containsChar(" .,;", prevCh);
				if (separatorChar == false)
				{
					continue;
				}
				final char beforePrev = charAtOrNul(pos - 2, str);
				boolean beforeAllowed = this.isBreakChar(beforePrev) == false;
				if (beforeAllowed == false)
				{
					continue;
				}
				final char nextCh = charAtOrNul(pos, str);
				boolean afterAllowed = this.isBreakChar(nextCh) == false;
				if (afterAllowed == false)
				{
					continue;
				}
				// never break between two digits
				boolean outsideNumber = !Character.isDigit(beforePrev) || !Character.isDigit(nextCh);
				if (outsideNumber == false)
				{
					continue;
				}
			}

			if (pos < this.minWidth)
			{
				minWidthPos = pos;
				continue;
			}

			int separatorPos = -1;
			if (pos > this.maxWidth)
			{
				if (wrapPos == -1)
				{
					if (minWidthPos >= 0)
					{
						separatorPos = minWidthPos;
					}
					else
					{
						separatorPos = this.maxWidth;
					}
				}
				else
				{
					separatorPos = wrapPos;
				}
			}
			else
			{
				if (wrapPos != -1 && pos >= this.preferredWidth)
				{

					if (Math.abs(separatorLen - this.preferredWidth)
						< Math.abs(pos - this.preferredWidth))
					{
						// wrapPos is closer to the preferred width
						separatorPos = wrapPos;
					}
					else
					{
						separatorPos = pos;
					}
				}
				else
				{
					wrapPos = pos;
					separatorLen = pos;
				}
			}

			if (separatorPos != -1)
			{
				final int nextIndex = Math.min(separatorPos, str.length());
				if (lineWrapped)
				{
					result.append(this.lineSeparator);
				}
				result.append(str.substring(0, nextIndex).trim());
				lineWrapped = true;

				str = str.substring(nextIndex);
				pos = 0;
				separatorLen = -1;
				wrapPos = -1;
				minWidthPos = -1;
			}
		}

		return result.toString();
	}

	private static char charAtOrNul(final int index, final String str)
	{
		if (index >= 0 && index < str.length())
		{
			return str.charAt(index);
		}

		return '\u0000';
	}
}
