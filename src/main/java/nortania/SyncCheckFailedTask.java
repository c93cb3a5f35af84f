/*
 * When run, has the action's matcher show the aborted state for the action's context.
 */
package nortania;

final class SyncCheckFailedTask implements Runnable {
	private final ComparePreviewAction action;

	SyncCheckFailedTask(ComparePreviewAction action) {
		this.action = action;
	}

	public final void run() {
		action.matcher.showAborted(action.context);
	}
}
