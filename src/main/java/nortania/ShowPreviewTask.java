/*
 * A Runnable that, when run, hands a finished comparison result to the action's matcher, together
 * with the action's context and listener.
 */
package nortania;

final class ShowPreviewTask implements Runnable {
	private final ComparePreviewAction action;
	private final ComparisonResult result;

	ShowPreviewTask(ComparePreviewAction action, ComparisonResult result) {
		this.action = action;
		this.result = result;
	}

	public final void run() {
		action.matcher.showResult(action.context, result, action.listener);
	}
}
