package nortania;

final class RefreshTask3 implements Runnable {
	private RefreshScheduler scheduler;

	RefreshTask3(final RefreshScheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public final void run() {
		if (scheduler.target.isDisposed()) {
			return;
		}
		scheduler.target.getNavigation().rebuild();
		// Enabled is checked again because it can change between submit and run.
		if (scheduler.view.enabled) {
			scheduler.view.diffRenderer.update(scheduler.view.comparisonMode);
		}
		// The highlights are refreshed from the changes the update has just computed.
		scheduler.view.refreshChanges();
	}
}
