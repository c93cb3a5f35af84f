package nortania;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * The event loop of the UI thread. The start task runs first, on this thread; the loop then
 * dispatches events until every shell is closed and no queued work is left, and returns.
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
			if (display.readAndDispatch())
				continue;

			if (display.getShells().length == 0)
				break;

			display.sleep();
		}
	}
}
