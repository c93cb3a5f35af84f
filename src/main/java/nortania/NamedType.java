package nortania;

/**
 * One of a fixed set of values, known by its name.
 */
public abstract class NamedType
{
	private final String name;

	protected NamedType(String name)
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
