package nortania;

/**
 * Maps the progress of a part onto the range from..to of the parent's total.
 */
final class SubProgress implements ProgressReporter
{
	private final ProgressReporter parent;
	private final long from;
	private final long to;
	private final long total;

	/**
	 * The part covers count..count+size of total, where total is the parent's total.
	 */
	public static ProgressReporter create(ProgressReporter parent, long count, long total)
	{
		return new SubProgress(parent, count, total, total);
	}

	SubProgress(ProgressReporter parent, long from, long to, long total)
	{
		this.parent = parent;
		this.from = from;
		this.to = to;
		this.total = total;
	}

	@Override
	public final void setStatus(String status)
	{
		parent.setStatus(status);
	}

	/**
	 * For example, a part covering 100..200 of 400 that reports 1 of 4 gives 125 of 400.
	 */
	@Override
	public final void setProgress(long current, long partTotal)
	{
		long value = partTotal <= 0 ? from : from + (to - from) * Math.min(current, partTotal) / partTotal;
		parent.setProgress(value, total);
	}
}
