package nortania;

/**
 * A progress reporter shown in a window's status bar.
 */
public interface ProgressListener extends ProgressReporter
{
	/**
	 * A setup listener that does nothing.
	 */
	Runnable NONE = new NoOpRunnable();

	final class NoOpRunnable implements Runnable
	{
		@Override
		public void run()
		{
		}
	}
}
