package nortania;

final class RestartRunnable implements Runnable
{
	private LicenseRegistrationPage page;

	RestartRunnable (LicenseRegistrationPage page)
	{
		this.page = page;
	}

	/**
	 * Only schedules the restart through the page's handler.
	 */
	public final void run ()
	{
		this.page.restartHandler.scheduleRestart ();
	}
}
