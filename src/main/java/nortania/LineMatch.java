package nortania;

/**
 * A left line and a right line that the diff pairs as equal.
 */
public final class LineMatch
{
	private final int left;
	private final int right;

	public LineMatch( int left, int right )
	{
		this.left = left;
		this.right = right;
	}

	public int getLeft()
	{
		return left;
	}

	public int getRight()
	{
		return right;
	}

	@Override
	public boolean equals( Object obj )
	{
		if ( !( obj instanceof LineMatch ) )
			return false;
		LineMatch other = (LineMatch) obj;
		return left == other.left && right == other.right;
	}

	@Override
	public int hashCode()
	{
		return left * 31 + right;
	}

	@Override
	public String toString()
	{
		return left + "=" + right;
	}
}
