package nortania;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Ends the program's windows as one: a close request lets the callbacks save what the windows
 * hold, closes every open window and, once all of them went (none vetoed its close), runs the
 * given task, such as a restart or the exit.
 */
public final class FrameManager
{
	private final FrameCallbacks callbacks;
	private final Display display;

	public FrameManager(@NotNull FrameCallbacks callbacks, @NotNull Display display)
	{
		this.callbacks = callbacks;
		this.display = display;
		// Closing the last window ends the program too; the configuration is written then.
		display.addListener(org.eclipse.swt.SWT.Dispose, event -> callbacks.closing());
	}

	@NotNull
	public final Display getDisplay()
	{
		return display;
	}

	/**
	 * Runs nothing more if a window stayed open.
	 */
	public final void requestClose(@NotNull Runnable afterClose)
	{
		Assert2.check(Display.getCurrent() == display, "must run on the UI thread");

		// Saved first: a window may end the process while it closes.
		callbacks.closing();

		final Shell[] shells = display.getShells();
		for (int i = 0; i < shells.length; i++)
		{
			if (!shells[i].isDisposed())
				shells[i].close();
		}

		for (int i = 0; i < shells.length; i++)
		{
			if (!shells[i].isDisposed())
				return;
		}

		afterClose.run();
	}

	/**
	 * Closes every window and ends the process.
	 */
	public final void shutdown()
	{
		requestClose(new ExitTask());
	}

	private static final class ExitTask implements Runnable
	{
		public void run()
		{
			System.exit(0);
		}
	}
}
