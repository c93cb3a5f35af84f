package nortania;

/**
 * Ranks the sources that write into one value (a status line): values come with the key of their
 * source, and the lower level ranks first.
 */
public final class Priority implements Comparable
{
	private final int level;

	public Priority(int level)
	{
		this.level = level;
	}

	public int compareTo(Object other)
	{
		return Integer.compare(level, ((Priority) other).level);
	}

	public boolean equals(Object other)
	{
		return other instanceof Priority && ((Priority) other).level == level;
	}

	public int hashCode()
	{
		return level;
	}

	public String toString()
	{
		return "priority " + level;
	}
}
