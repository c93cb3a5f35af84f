/*
 * One submission to a TaskScheduler, run by the scheduler's background runner with its own cancel
 * token. It runs only if it is still the scheduler's current task when it starts. It then moves
 * from current into the running set for the length of the action, which lets the scheduler cancel
 * it.
 */
package nortania;

final class ScheduledTask implements NamedRunnable {

    private final CancelToken cancelToken;
    private final TaskAction action;
    private TaskScheduler scheduler;

// =========================  ctor  ==========================

    ScheduledTask(TaskScheduler taskScheduler, TaskAction task) {
        scheduler = taskScheduler;
        cancelToken = CancelToken.create(true);
        action = task;
    }

    public final String getName() {
        return action.getName();
    }

    public final void run() {

        synchronized (scheduler.lock) {
            // A newer submit replaces current, so a replaced task returns without running its
            // action.
            if (scheduler.current != this)
                return;
            scheduler.current = null;
            scheduler.running.add(this);
        }
        try {
            // A CancelledException ends the task quietly. The finally block removes the task from
            // the running set on every exit.
            action.execute(cancelToken);
        } catch (CancelledException e) {
            synchronized (scheduler.lock) {
                scheduler.running.remove(this);
            }
            return;
        } finally {
            synchronized (scheduler.lock) {
                scheduler.running.remove(this);
            }
        }
    }

    public final void cancel() {
        cancelToken.cancel();
    }
}
