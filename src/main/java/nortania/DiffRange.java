package nortania;

/**
 * One change of a DiffResult as inclusive line ranges; an empty side has end = start - 1, with
 * start the line before which the other side's lines stand.
 */
public final class DiffRange
{
	private final int leftStart;
	private final int leftEnd;
	private final int rightStart;
	private final int rightEnd;

	public DiffRange( int leftStart, int leftEnd, int rightStart, int rightEnd )
	{
		this.leftStart = leftStart;
		this.leftEnd = leftEnd;
		this.rightStart = rightStart;
		this.rightEnd = rightEnd;
	}

	public int getLeftStart()
	{
		return leftStart;
	}

	public int getLeftEnd()
	{
		return leftEnd;
	}

	public int getRightStart()
	{
		return rightStart;
	}

	public int getRightEnd()
	{
		return rightEnd;
	}
}
