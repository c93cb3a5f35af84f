package nortania;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.Gui;

/**
 * What the frame manager tells the application: before the windows close for a restart or the
 * exit, the configuration is written.
 */
public final class FrameCallbacks
{
	private final AppController controller;

	public FrameCallbacks(@NotNull AppController controller)
	{
		this.controller = controller;
	}

	/**
	 * Closes the welcome window, when it is open, without ending the process.
	 */
	final void closeWelcome()
	{
		if (controller.progressDialog != null)
			controller.progressDialog.markDone();
	}

	final void closing()
	{
		ConfigWriter.save(controller.getConfig(), Gui.getOwner().getDefaultOwner());
	}
}
