/*
 * A first-in, first-out queue of runnables served by one worker thread, which the constructor
 * starts. enqueue appends under the queue's monitor and wakes waiting threads. take, called by the
 * worker, blocks until an entry exists and moves it into the current slot. onRunnableFinished
 * clears that slot and counts one completion. isIdle is true only when nothing is running and
 * nothing is pending.
 */
package nortania;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class RunnableQueue {

    private static final Logger LOG = LoggerFactory.getLogger("q.runnableQueue");
    private final List pending;
    private final QueueWorkerThread worker;
    private final Column observer;
    private Runnable current;
    private int completedCount;

// =========================  ctor  ==========================

    public RunnableQueue() {
        // With the public constructor, the worker thread is named "WorkerThread" and the observer
        // is null.
        this(null);
    }

    private RunnableQueue(final Column obs) {
        this(null, "WorkerThread");
    }

    private RunnableQueue(final Column obs, final String workerName) {
        pending = new LinkedList();
        observer = obs;
        worker = new QueueWorkerThread(workerName, this, observer);
        worker.start();
    }

// =========================  operations  ==========================

    public final boolean isIdle() {
        synchronized (this) {
            return (current == null && pending.isEmpty());
        }
    }

    final Runnable take() {
        Runnable next;
        // The first try runs under the lock. If nothing is pending, the lock is taken again to
        // wait, and the check repeats after each wakeup, since notifyAll wakes on any addition.
        synchronized (this) {
            next = next();
        }
        if (next == null) {
            synchronized (this) {
                next = next();
                while (next == null) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                        // An interrupt while waiting becomes an unchecked MissingElementException,
                        // which ends the worker's loop.
                        throw new MissingElementException(e);
                    }
                    next = next();
                }
            }
        }
        return next;
    }

    public final void enqueue(Runnable runnable) {
        addRunnable(runnable, false, false);
    }

    private void addRunnable(final Runnable runnable,
                             final boolean onlyIfNotPending,
                             final boolean visible) {

        synchronized (this) {
            LOG.debug("Adding runnable " + completedCount + " " + runnable + ".");
            LOG.debug(" Pending runnables:");
            for (Iterator i = pending.iterator(); i.hasNext();) {
                Object pendingRunnable = i.next();
                LOG.debug("  " + pendingRunnable);
            }
            // When onlyIfNotPending is set, a runnable equal to one already pending is dropped.
            // enqueue passes false, so duplicates are queued.
            if (onlyIfNotPending && pending.contains(runnable)) {
                LOG.debug(" Ignoring runnable " + runnable);
                return;
            }
            pending.add(runnable);
            // Wakes the worker if it is blocked in take.
            this.notifyAll();
        }
    }

    final void onRunnableFinished() {
        synchronized (this) {
            current = null;
            completedCount++;
        }
    }

    private Runnable next() {
        // Allows only one runnable at a time: fetching while one is current throws.
        if (current != null)
            throw new MissingElementException(
                    "method must only be called when no runnable is executed");
        if (pending.isEmpty()) {
            LOG.debug("no pending runnables");
            return null;
        }
        // Takes from the head, so runnables run in the order they were added. The chosen runnable
        // stays current until onRunnableFinished.
        current = (Runnable) pending.remove(0);
        LOG.debug("fetched next runnable " + current);
        return current;
    }
}
