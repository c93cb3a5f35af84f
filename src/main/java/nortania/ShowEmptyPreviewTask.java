/*
 * A Runnable that asks the action's matcher to show an empty preview for the action's context.
 */
package nortania;

final class ShowEmptyPreviewTask implements Runnable {
	private final ComparePreviewAction action;

	ShowEmptyPreviewTask(ComparePreviewAction action) {
		this.action = action;
	}

	public final void run() {
		action.matcher.showEmpty(action.context);
	}
}
