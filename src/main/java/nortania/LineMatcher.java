package nortania;

/**
 * Tells which lines a change may consist of without counting as a change.
 */
public final class LineMatcher
{
	private final boolean ignoreBlankLines;
	private final Filter filter;

	public LineMatcher( boolean ignoreBlankLines, Filter filter )
	{
		this.ignoreBlankLines = ignoreBlankLines;
		this.filter = filter;
	}

	/**
	 * A blank line when blank lines are ignored, or a line the filter ignores.
	 */
	public boolean isIgnorable( String line )
	{
		if ( ignoreBlankLines && line.trim().length() == 0 )
			return true;
		return filter.isIgnored( line );
	}
}
