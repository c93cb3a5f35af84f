/*
 * Holds two untyped values that cannot be replaced; callers cast what getFirst and getSecond
 * return.
 */
package nortania;

/**
 * Two values kept together.
 */
public final class Pair
{
	private final Object first;
	private final Object second;

	public Pair(Object first, Object second)
	{
		this.first = first;
		this.second = second;
	}

	public Object getFirst()
	{
		return first;
	}

	public Object getSecond()
	{
		return second;
	}
}
