package nortania;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * The event loop of the UI thread. The start task runs first, on this thread; the loop then
 * dispatches events until every shell is closed and no queued work is left, and returns.
 * An exception of an event is logged as an internal error.
 */
public final class MainWindowHost implements WindowHost
{
	public final void runWith(@NotNull Runnable task)
	{
		final Display display = Display.getCurrent();
		Assert2.check(display != null, "must run on the UI thread");

		task.run();

		while (!display.isDisposed())
		{
			try
			{
				if (display.readAndDispatch())
					continue;
			}
			catch (RuntimeException e)
			{
				// An internal error: the log writes the bug report and shows it; the windows stay.
				LoggerFactory.getLogger("nortania").error("Internal error", e);
				continue;
			}

			if (display.getShells().length == 0)
				break;

			display.sleep();
		}
	}

	private final java.util.concurrent.ExecutorService background = java.util.concurrent.Executors.newSingleThreadExecutor(new java.util.concurrent.ThreadFactory()
	{
		public Thread newThread(java.lang.Runnable task)
		{
			Thread thread = new Thread(task, "Background");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * Runs the task on the background thread, one task after the other.
	 */
	public final void execute(java.lang.Runnable task)
	{
		background.execute(task);
	}
}
