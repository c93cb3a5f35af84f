package nortania;

/**
 * Queued by the background check when updates are set to download: schedules the offered build's
 * update and fetches it, reporting to the checker's context.
 */
final class DeferredUpdate implements Runnable {
	private final ActionHandler handler;
	private final UpdateInfo updateInfo;

	DeferredUpdate(ActionHandler handler, UpdateInfo updateInfo) {
		this.handler = handler;
		this.updateInfo = updateInfo;
	}

	public final void run() {
		UpdateManager upgrader = this.handler.checker.upgrader;
		if (upgrader.scheduleCheck(this.updateInfo.getProvider())) {
			upgrader.fetch(false, this.handler.context, this.handler.checker.context, null);
		}
	}
}
