package nortania;

/**
 * One side of a folder compare, as the preview of a pair reads it: the state whose compare
 * settings apply.
 */
public final class CompareSide
{
	private final CompareState state;

	public CompareSide(CompareState state)
	{
		this.state = state;
	}

	public final CompareState getState()
	{
		return state;
	}
}
