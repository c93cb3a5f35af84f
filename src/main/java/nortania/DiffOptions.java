package nortania;

/**
 * The compare options: whether whitespace, case and blank lines are ignored.
 */
public final class DiffOptions
{
	public static final DiffOptions DEFAULT = new DiffOptions( false, false, false );

	private final boolean ignoreWhitespace;
	private final boolean ignoreCase;
	private final boolean ignoreBlankLines;

	public DiffOptions( boolean ignoreWhitespace, boolean ignoreCase, boolean ignoreBlankLines )
	{
		this.ignoreWhitespace = ignoreWhitespace;
		this.ignoreCase = ignoreCase;
		this.ignoreBlankLines = ignoreBlankLines;
	}

	public boolean getIgnoreWhitespace()
	{
		return ignoreWhitespace;
	}

	public boolean isIgnoreCase()
	{
		return ignoreCase;
	}

	public boolean isIgnoreBlankLines()
	{
		return ignoreBlankLines;
	}

	/**
	 * The match policy these options start from; createPolicy sets its blank-line rule.
	 */
	public MatchPolicy getPolicy()
	{
		return new MatchPolicy( false, Filter.NONE );
	}

	public LineComparator createComparator()
	{
		return new LineComparator( ignoreWhitespace, ignoreWhitespace, ignoreCase );
	}
}
