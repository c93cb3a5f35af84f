package nortania;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Splits text into lines at "\n", "\r\n" and "\r" and hands each line, without its separator, to
 * appendLine.
 */
public abstract class LineReaderBase
{
	/**
	 * newLine tells whether a separator ended the line; only the last line can lack one.
	 */
	protected abstract void appendLine(StringBuffer lineBuffer, boolean newLine);

	/**
	 * Reads to the end, or until the context says the rest is ignored.
	 */
	protected void readAll(BufferedReader reader, ReadContext context) throws IOException
	{
		StringBuffer line = new StringBuffer();
		int ch = reader.read();
		while (ch != -1)
		{
			if (line.length() == 0 && context.isIgnored())
			{
				return;
			}
			if (ch == '\n' || ch == '\r')
			{
				final int next = reader.read();
				appendLine(line, true);
				line = new StringBuffer();
				ch = ch == '\r' && next == '\n' ? reader.read() : next;
			}
			else
			{
				line.append((char)ch);
				ch = reader.read();
			}
		}
		if (line.length() > 0)
		{
			appendLine(line, false);
		}
	}
}
