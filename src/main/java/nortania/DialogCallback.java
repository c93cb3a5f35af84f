package nortania;

/**
 * Run once the host has run the merge task: brings the dialog's window to the front again.
 */
final class DialogCallback implements Runnable
{
	private final ActionHost executor;
	private final DialogOwner dialog;

	DialogCallback (ActionHost executor, DialogOwner dialog)
	{
		this.executor = executor;
		this.dialog = dialog;
	}

	public void run ()
	{
		org.eclipse.swt.widgets.Shell shell = this.dialog.getShell ();
		if (shell != null && !shell.isDisposed ())
		{
			shell.setActive ();
		}
	}
}
