package nortania;

import java.util.List;

/**
 * Null-safe equality and comparison helpers.
 */
public final class IntCompare
{
	private IntCompare()
	{
	}

	/**
	 * True when both are null or a.equals(b).
	 */
	public static boolean equal(Object a, Object b)
	{
		return a == null ? b == null : a.equals(b);
	}

	public static boolean areEqual(Object a, Object b)
	{
		return equal(a, b);
	}

	public static int compare(int a, int b)
	{
		return a < b ? -1 : (a == b ? 0 : 1);
	}

	public static int compare(Comparable a, Comparable b)
	{
		return a.compareTo(b);
	}

	/**
	 * Null sorts first: -1 when only a is null, 1 when only b is null, else 0.
	 */
	public static int compareNull(Object a, Object b)
	{
		if (a == null)
		{
			return b == null ? 0 : -1;
		}
		return b == null ? 1 : 0;
	}

	/**
	 * The comparison result, negated when reverse is set.
	 */
	public static int order(int comparison, boolean reverse)
	{
		return reverse ? -comparison : comparison;
	}

	/**
	 * True when both lists hold the same elements, in any order.
	 */
	public static boolean sameElements(List a, List b)
	{
		return a.size() == b.size() && a.containsAll(b) && b.containsAll(a);
	}
}
