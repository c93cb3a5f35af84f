package nortania;

/**
 * Thrown when work stops because its cancel signal was set.
 */
public class CancelledException extends Exception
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
