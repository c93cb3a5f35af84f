package nortania;

import java.util.Locale;

/**
 * Decides which lines count as equal: lines with the same key are equal.
 */
public final class LineComparator
{
	private final boolean ignoreOuterWhitespace;
	private final boolean ignoreInnerWhitespace;
	private final boolean ignoreCase;

	/**
	 * @param ignoreOuterWhitespace whitespace at the start and end of a line does not count
	 * @param ignoreInnerWhitespace whitespace inside a line does not count
	 * @param ignoreCase upper and lower case letters are equal
	 */
	public LineComparator( boolean ignoreOuterWhitespace, boolean ignoreInnerWhitespace, boolean ignoreCase )
	{
		this.ignoreOuterWhitespace = ignoreOuterWhitespace;
		this.ignoreInnerWhitespace = ignoreInnerWhitespace;
		this.ignoreCase = ignoreCase;
	}

	/**
	 * True when the key of every line is the line itself.
	 */
	public boolean isExact()
	{
		return !ignoreOuterWhitespace && !ignoreInnerWhitespace && !ignoreCase;
	}

	public String getKey( String line )
	{
		String key = line;
		if ( ignoreOuterWhitespace )
			key = key.trim();
		if ( ignoreInnerWhitespace )
		{
			final StringBuilder builder = new StringBuilder( key.length() );
			for ( int i = 0; i < key.length(); i++ )
			{
				final char c = key.charAt( i );
				if ( !Character.isWhitespace( c ) )
					builder.append( c );
			}
			key = builder.toString();
		}
		if ( ignoreCase )
			key = key.toLowerCase( Locale.ROOT );
		return key;
	}
}
