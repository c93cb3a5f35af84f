package nortania;

/**
 * Carries one value out of a synchronized block.
 */
public final class ValueHolder
{
	private Object value;

	public void set(String value)
	{
		this.value = value;
	}

	public Object get()
	{
		return value;
	}
}
