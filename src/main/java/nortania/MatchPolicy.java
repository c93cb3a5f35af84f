package nortania;

/**
 * How changes are collected from the line matches: which lines a change may consist of without
 * counting, and which moved blocks are reported.
 */
public final class MatchPolicy
{
	private final boolean ignoreBlankLines;
	private final Filter filter;

	public MatchPolicy( boolean ignoreBlankLines, Filter filter )
	{
		this.ignoreBlankLines = ignoreBlankLines;
		this.filter = filter;
	}

	/**
	 * The same policy, with blank lines ignored or not.
	 */
	public MatchPolicy createPolicy( boolean ignoreBlankLines )
	{
		return new MatchPolicy( ignoreBlankLines, filter );
	}

	public LineMatcher getMatcher()
	{
		return new LineMatcher( ignoreBlankLines, filter );
	}

	/**
	 * A moved block needs at least one line that is not ignorable.
	 */
	public boolean isMovable( DiffInput.Lines input, ChangePacket packet )
	{
		final LineMatcher matcher = getMatcher();
		for ( int i = packet.getLeftStart(); i < packet.getLeftEnd(); i++ )
			if ( !matcher.isIgnorable( input.getLeftText( i ) ) )
				return true;
		return false;
	}
}
