/*
 * A Runnable that, when run, passes the captured error with the action's context to the matcher's
 * showError.
 */
package nortania;

final class ShowErrorTask implements Runnable {
	private final ComparePreviewAction action;
	private final Throwable error;

	ShowErrorTask(ComparePreviewAction action, Throwable error) {
		this.action = action;
		this.error = error;
	}

	public final void run() {
		action.matcher.showError(action.context, error);
	}
}
