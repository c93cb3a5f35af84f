package nortania;

/**
 * Hands a failed check's message to the check's listener on the GUI thread.
 */
final class UpdateCheckFailedTask implements Runnable {
	private final UpdateChecker2 checker;
	private final String message;

	UpdateCheckFailedTask(UpdateChecker2 checker, String message) {
		this.checker = checker;
		this.message = message;
	}

	public final void run() {
		this.checker.callback.onMessage(this.message);
	}
}
