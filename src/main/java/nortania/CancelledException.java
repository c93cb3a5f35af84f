package nortania;

/**
 * Thrown when work stops because its cancel signal was set. Unchecked, so a task may stop from
 * any depth.
 */
public class CancelledException extends RuntimeException
{
	public CancelledException()
	{
		super("Cancelled");
	}

	/**
	 * A null signal is never cancelled.
	 */
	public static void checkCancelled(CancelSignal signal) throws CancelledException
	{
		if (signal != null && signal.isCancelled())
		{
			throw new CancelledException();
		}
	}

	public static void setEnabled(CancelSignal signal, boolean enabled)
	{
		if (signal != null)
		{
			signal.setRunning(enabled);
		}
	}
}
