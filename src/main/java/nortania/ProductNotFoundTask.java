package nortania;

/**
 * The update answer names no entry for this product: there is nothing newer to report.
 */
final class ProductNotFoundTask implements Runnable {
	private final UpdateChecker2 checker;

	ProductNotFoundTask(UpdateChecker2 checker) {
		this.checker = checker;
	}

	public final void run() {
		this.checker.callback.onFinished();
	}
}
