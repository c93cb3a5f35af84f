/*
 * Checks for a newer build: it schedules a check on the upgrader, starts a fetch, then picks a
 * message. "Update started." is shown when fetch returns true. "No newer build found." is shown
 * when it returns false and the callback flag is still unset; otherwise no message is shown.
 */
package nortania;

final class UpdateCheckTask implements Runnable {

    final InitTask task;

    UpdateCheckTask(InitTask task) {
        this.task = task;
    }

    @Override
	public final void run() {
        this.task.parent.upgrader.scheduleCheck(new ViewDescriptor(this.task.parent.latestBuildUrl, 0, 0));
        // Handed to LatestBuildCallback as a mutable holder and read right after fetch returns, so
        // only a call made before then counts.
        final boolean[] callbackCalled = { false };
        final boolean upgradeStarted = this.task.parent.upgrader.fetch(true, this.task.source, new LatestBuildCallback(this, callbackCalled), this.task.listener);
        if(upgradeStarted) {
            CompareImages.openFileCompareAsync("Check for Latest Build", "Update started.", Assert2.getProductName() + " will show a notification once the update has been finished.", false, this.task.listener);
        } else if(!callbackCalled[0]) {
            CompareImages.openFileCompareAsync("Check for Latest Build", "No newer build found.", "You are already using the latest build.", false, this.task.listener);
        }
    }
}
