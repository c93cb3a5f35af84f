/*
 * Offers a non-empty-string test and passes dock layout operations straight to DockLayoutSplit's
 * static methods.
 */
package nortania;

/**
 * Checks and helpers for the dock layout.
 */
public final class Preconditions
{
	private Preconditions()
	{
	}

	public static boolean isNotEmpty(String s)
	{
		// Both null and "" count as empty.
		return s != null && s.length() > 0;
	}

	public static DockLayoutItem findItem(String name, DockLayoutSplit layout)
	{
		return DockLayoutSplit.findItem(name, layout);
	}

	public static DockLayoutSplit compact(DockLayoutSplit layout)
	{
		return DockLayoutSplit.compact(layout);
	}

	public static String format(DockLayoutSplit layout)
	{
		return DockLayoutSplit.format(layout);
	}
}
