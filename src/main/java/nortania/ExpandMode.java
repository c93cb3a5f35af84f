/*
 * Closed set of four expansion modes, compared by identity in Synchronizer, each printing as its
 * label.
 */
package nortania;

public final class ExpandMode
{
	private final String label;

	private ExpandMode(final String label)
	{
		this.label = label;
	}

	public final String toString()
	{
		return label;
	}

	public static final ExpandMode NEVER = new ExpandMode("never");
	public static final ExpandMode FIRST_LEVEL = new ExpandMode("1st level");
	public static final ExpandMode SINGLE = new ExpandMode("single");
	public static final ExpandMode SECOND_LEVEL = new ExpandMode("2nd level");
}
