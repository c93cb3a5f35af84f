package nortania;

/**
 * Asked by long-running work whether it should stop. setRunning tells the signal when the work
 * starts and ends.
 */
public interface CancelSignal
{
	/**
	 * Never cancelled.
	 */
	CancelSignal DEFAULT = new CancelToken(false);

	boolean isCancelled();

	default void setRunning(boolean running)
	{
	}
}
