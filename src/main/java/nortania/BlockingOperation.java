package nortania;

import java.util.concurrent.Semaphore;

import com.miratra.app.gui.GuiThread;

/**
 * Opens a dialog on the UI thread and blocks the caller until its result is
 * reported.
 */
public abstract class BlockingOperation implements ResultListener {
    /**
     * Starts with no permits, so the caller waits until onResult releases one.
     */
    private final Semaphore semaphore = new Semaphore(0);
    private volatile int state;
    volatile Dialog2 operation;

    protected abstract Dialog2 createOperation();

    @Override
    public final void onResult(final int state) {
        this.state = state;
        semaphore.release();
    }

    public final boolean isSucceeded() {
        GuiThread.assertUiThread();
        awaitOnUiThread();
        // Only state 2 counts as success.
        if (state == 2) {
            return true;
        }
        return false;
    }

    public final int getState() {
        GuiThread.assertUiThread();
        awaitOnUiThread();
        return state;
    }

    /**
     * Every call starts a new dialog, so calling getState twice opens the dialog twice.
     */
    private void awaitOnUiThread() {
        GuiThread.runOnUiThread(new OperationStarter(this));
        semaphore.acquireUninterruptibly();
    }
}
