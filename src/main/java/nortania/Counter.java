/*
 * An int count that starts at the given value and only goes up by one.
 */
package nortania;

/**
 * A mutable int count.
 */
public final class Counter
{
	private int value;

	public Counter(int value)
	{
		this.value = value;
	}

	public void increment()
	{
		value++;
	}

	public int value()
	{
		return value;
	}
}
