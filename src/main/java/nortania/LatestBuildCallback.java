package nortania;

/**
 * UpdateCheckTask's callback for the latest-build download: marks that it was called and shows
 * an error in a dialog.
 */
final class LatestBuildCallback implements UpdateCallback {
	private final UpdateCheckTask task;
	private final boolean[] called;

	LatestBuildCallback(UpdateCheckTask task, boolean[] called) {
		this.task = task;
		this.called = called;
	}

	public final void onFileStarted(String fileName, int index) {
		this.called[0] = true;
	}

	public final void onFileCompleted(String fileName, int index) {
		this.called[0] = true;
		this.task.task.parent.context.onFileCompleted(fileName, index);
	}

	public final void onError(UpdateStatus status, String message, String detail) {
		this.called[0] = true;
		CompareImages.openFileCompareAsync("Check for Latest Build", message, detail, true, this.task.task.listener);
	}
}
