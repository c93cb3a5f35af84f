/*
 * Combines a progress reporter and an optional cancel signal into one object. Progress and status
 * go to the reporter, and cancellation queries go to the signal. wrap enables the signal when it
 * creates the object. subRange builds a child over a SubProgress slice of the same reporter that
 * shares the same signal.
 */
package nortania;

public final class ChainedProgress implements CancelSignal, ProgressReporter {

    private final CancelSignal checker;
    private final ProgressReporter reporter;

// =========================  ctor  ==========================

    public static ChainedProgress wrap(ProgressReporter p, CancelSignal c) {
        ChainedProgress progress = new ChainedProgress(p, c);
        progress.setEnabled(true);
        return progress;
    }

    /**
     * The constructor does not enable the signal, so children made by subRange reuse the enabled
     * state set by wrap.
     */
    private ChainedProgress(ProgressReporter prog, CancelSignal canc) {
        reporter = prog;
        checker = canc;
    }

    public final void setProgress(long count, long total) {
        reporter.setProgress(count, total);
    }

    public final void setStatus(String text) {
        reporter.setStatus(text);
    }

    public final boolean isCancelled() {
        // A null signal means the object never reports cancellation.
        if (checker != null && checker.isCancelled())
            return true;
        return false;
    }

    public final void setEnabled(boolean on) {
        CancelledException.setEnabled(checker, on);
    }

    public final void checkCancelled() throws CancelledException {
        CancelledException.checkCancelled(checker);
    }

    public final ChainedProgress subRange(long count, long total) {
        return new ChainedProgress(SubProgress.create(reporter, count, total), checker);
    }
}
