package nortania;

/**
 * One change: the left lines [leftStart, leftEnd) stand where the right lines [rightStart,
 * rightEnd) stand. One side may be empty, not both.
 */
public final class ChangePacket
{
	private final int leftStart;
	private final int leftEnd;
	private final int rightStart;
	private final int rightEnd;

	public ChangePacket( int leftStart, int leftEnd, int rightStart, int rightEnd )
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

	/**
	 * INSERTED when only the right side has lines, REMOVED when only the left side has, else
	 * MODIFIED.
	 */
	public ChangeKind getKind()
	{
		if ( leftStart == leftEnd )
			return ChangeKind.INSERTED;
		if ( rightStart == rightEnd )
			return ChangeKind.REMOVED;
		return ChangeKind.MODIFIED;
	}

	@Override
	public String toString()
	{
		return "[" + leftStart + "," + leftEnd + ")->[" + rightStart + "," + rightEnd + ")";
	}
}
