package nortania;

/**
 * Helpers for splitting one progress into parts.
 */
public final class ProgressUtils
{
	private ProgressUtils()
	{
	}

	/**
	 * The part reports 0..n of its own and the parent sees from..to of total.
	 */
	public static ProgressReporter subRange(ProgressReporter progress, long from, long to, long total)
	{
		return new SubProgress(progress, from, to, total);
	}
}
