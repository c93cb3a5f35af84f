package nortania;

import java.io.BufferedWriter;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The characters that end a line: "\n", "\r\n" or "\r".
 */
public final class LineSeparator
{
	public static final LineSeparator LF = new LineSeparator( "\n", "LF" );
	public static final LineSeparator CR_LF = new LineSeparator( "\r\n", "CRLF" );
	public static final LineSeparator CR = new LineSeparator( "\r", "CR" );
	/**
	 * The separator of the running system.
	 */
	public static final LineSeparator PLATFORM = forText( System.lineSeparator() );

	private final String text;
	private final String name;

	private LineSeparator( String text, String name )
	{
		this.text = text;
		this.name = name;
	}

	/**
	 * The separator that ends the first line of the text, or null for a text of one line.
	 */
	public static @Nullable LineSeparator detect( @NotNull CharSequence text )
	{
		for ( int i = 0; i < text.length(); i++ )
		{
			final char c = text.charAt( i );
			if ( c == '\n' )
				return LF;
			if ( c == '\r' )
				return i + 1 < text.length() && text.charAt( i + 1 ) == '\n' ? CR_LF : CR;
		}
		return null;
	}

	private static LineSeparator forText( String text )
	{
		if ( CR_LF.text.equals( text ) )
			return CR_LF;
		if ( CR.text.equals( text ) )
			return CR;
		return LF;
	}

	public @NotNull String getText()
	{
		return text;
	}

	public void write( @NotNull BufferedWriter writer ) throws IOException
	{
		writer.write( text );
	}

	@Override
	public String toString()
	{
		return name;
	}
}
