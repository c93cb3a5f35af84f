package nortania;

/**
 * The panel argument is not kept. run marks the dialog done before opening the project manager
 * with null.
 */
final class FolderRefreshTask implements Runnable
{
	private WelcomeWindow dialog;
	private AppController task;

	FolderRefreshTask (ComparePanel panel, WelcomeWindow dialog, AppController task)
	{
		this.dialog = dialog;
		this.task = task;
	}

	public final void run ()
	{
		this.dialog.markDone ();
		this.task.getConfig ().getProfileSource ().setProfile (null);
	}
}
