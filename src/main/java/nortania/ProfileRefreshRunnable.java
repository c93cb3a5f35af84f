/*
 * Runnable that, when run, calls onFinished on the callback of the given task's checker.
 */
package nortania;

final class ProfileRefreshRunnable implements Runnable
 {
	private VersionCheckTask task;

	ProfileRefreshRunnable(VersionCheckTask task)
	 {
		this.task = task;
	 }

	public final void run()
	 {
		this.task.checker.callback.onFinished();
	 }
 }
