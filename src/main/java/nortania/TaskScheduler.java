/*
 * Runs task actions on a background runner so that only the latest submission counts. Each submit
 * cancels the running tasks and makes a new task current. A task that starts after being replaced
 * does nothing. The lock, the running set and the current field are shared with ScheduledTask,
 * which changes them only while holding this same lock.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TaskScheduler implements TaskQueue {

    final Object lock;
    final Set running;
    private final BackgroundRunner executor;
    ScheduledTask current;

// =========================  ctor  ==========================

    public TaskScheduler(BackgroundRunner taskExecutor) {
        lock = new Object();
        running = new HashSet();
        executor = taskExecutor;
    }

// =========================  operations  ==========================

    public final void submit(TaskAction action) {
        final ScheduledTask task;
        synchronized (lock) {
            cancelRunningTasks();
            task = new ScheduledTask(this, action);
            current = task;
        }
        // The task is handed to the runner after the lock is released, so the runner is never
        // called while the lock is held.
        executor.submit(task);
    }

    public final void cancel() {
        synchronized (lock) {
            cancelRunningTasks();
        }
    }

    private void cancelRunningTasks() {
        // Iterates over a snapshot of the running set, so the set itself is never iterated while
        // tasks are being cancelled.
        final List tasks = new ArrayList(running); // java.util.List<ScheduledTask>
        for (Iterator i = tasks.iterator(); i.hasNext();) {
            ScheduledTask t=(ScheduledTask) i.next();
            t.cancel();
        }
    }
}
