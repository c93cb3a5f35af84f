package nortania;

/**
 * Brings a loaded line into the form that is shown and compared: without its line separator.
 */
public final class LineNormalizer
{
	private LineNormalizer()
	{
	}

	/**
	 * "a\r\n", "a\n" and "a\r" all give "a".
	 */
	public static String normalize( String line )
	{
		int end = line.length();
		if ( end > 0 && line.charAt( end - 1 ) == '\n' )
			end--;
		if ( end > 0 && line.charAt( end - 1 ) == '\r' )
			end--;
		return end == line.length() ? line : line.substring( 0, end );
	}
}
