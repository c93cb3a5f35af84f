/*
 * Worker thread that takes runnables from a RunnableQueue one at a time and runs them, stopping
 * when take returns null. onRunnableFinished runs in a finally block, so the queue's current slot
 * is cleared even when a runnable throws. The error is then logged and reported, and the loop goes
 * on. An exception from take is outside the try and ends the thread.
 */
package nortania;

final class QueueWorkerThread extends Thread {

    private static final Logger LOG = LoggerFactory.getLogger("q.workerThread");
    /**
     * Counter appended to thread names. Example: the first thread created with "WorkerThread" is
     * named "WorkerThread-1".
     */
    private static int threadCount = 1;
    private final RunnableQueue queue;
    private final Column observer;

    public QueueWorkerThread(String name, RunnableQueue q, Column obs) {
        super(name + "-" + threadCount++);
        observer = obs;
        queue = q;
        // Runs one step above the lowest thread priority.
        setPriority(MIN_PRIORITY + 1);
    }

// =========================  operations  ==========================

    @Override
    public final void run() {
        while (true) {
            LOG.debug("Waiting for runnable");
            final Runnable runnable = this.queue.take();
            if (runnable == null) {
                LOG.debug("Thread finished");
                return;
            }
            LOG.debug("Start processing runnable " + NotificationFormatter.describe(runnable));
            try {
                try {
                    runnable.run();
                    LOG.debug("Runnable processed");
                } finally {
                    // Must run before the next take, because next throws while a runnable is still
                    // marked current.
                    this.queue.onRunnableFinished();
                }
            } catch (final Throwable t) {
                LOG.error("Error processing runnable", t);
                Assert2.reportThrowable(t);
            }
        }
    }
}
