package nortania;

final class RestartChoiceListener implements ResultListener
{
	private Runnable restartAction;
	private Runnable fallbackAction;
	private LicenseRegistrationPage page;

	RestartChoiceListener (LicenseRegistrationPage page, Runnable restartTask, Runnable callback)
	{
		this.page = page;
		this.restartAction = restartTask;
		this.fallbackAction = callback;
	}

	/**
	 * Only result code 2 passes the restart or exit task to the owner's close request. Every other
	 * code runs the fallback, which must not be null.
	 */
	public final void onResult (int resultCode)
	{
		if (resultCode == 2)
		{
			this.page.owner.requestClose (this.restartAction);
		}
		else
		{
			this.fallbackAction.run ();
		}
	}
}
