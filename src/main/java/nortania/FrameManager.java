package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Ends the program's windows as one: a close request first asks every window that holds unsaved
 * changes, then closes every open window and, once all of them went, lets the callbacks save what
 * the windows hold and runs the given task, such as a restart or the exit.
 */
public final class FrameManager
{
	/**
	 * The shell data key of a window's close check (see addCloseCheck).
	 */
	private static final String CLOSE_CHECK = "nortania.closeCheck";

	private final FrameCallbacks callbacks;
	private final Display display;

	public FrameManager(@NotNull FrameCallbacks callbacks, @NotNull Display display)
	{
		this.callbacks = callbacks;
		this.display = display;
		// Closing the last window ends the program too; the configuration is written then.
		display.addListener(SWT.Dispose, new Listener()
		{
			public void handleEvent(Event event)
			{
				callbacks.closing();
			}
		});
	}

	@NotNull
	public final Display getDisplay()
	{
		return display;
	}

	/**
	 * The check answers the shell's Close event, and a close request asks it before any window
	 * closes: clearing the event's doit keeps the window open.
	 */
	public static void addCloseCheck(@NotNull Shell shell, @NotNull Listener check)
	{
		shell.addListener(SWT.Close, check);
		shell.setData(CLOSE_CHECK, check);
	}

	/**
	 * Runs nothing more if a window stayed open: a Cancel in any window's question keeps every
	 * window open.
	 */
	public final void requestClose(@NotNull Runnable afterClose)
	{
		Assert2.check(Display.getCurrent() == display, "must run on the UI thread");

		final Shell[] shells = display.getShells();
		for (int i = 0; i < shells.length; i++)
		{
			if (!shells[i].isDisposed() && shells[i].getData(CLOSE_CHECK) != null)
			{
				Event event = new Event();
				((Listener)shells[i].getData(CLOSE_CHECK)).handleEvent(event);
				if (!event.doit)
					return;
			}
		}

		// asked already: the windows close without asking again, the welcome window without
		// ending the process
		callbacks.closeWelcome();
		for (int i = 0; i < shells.length; i++)
		{
			if (!shells[i].isDisposed())
			{
				if (shells[i].getData(CLOSE_CHECK) != null)
					shells[i].removeListener(SWT.Close, (Listener)shells[i].getData(CLOSE_CHECK));
				shells[i].close();
			}
		}

		for (int i = 0; i < shells.length; i++)
		{
			if (!shells[i].isDisposed())
				return;
		}

		callbacks.closing();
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
