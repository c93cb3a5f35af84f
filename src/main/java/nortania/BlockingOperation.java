package nortania;

import com.miratra.app.gui.UiThread;
import java.util.concurrent.Semaphore;

import org.eclipse.swt.widgets.Display;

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
        UiThread.assertUiThread();
        awaitOnUiThread();
        // Only state 2 counts as success.
        if (state == 2) {
            return true;
        }
        return false;
    }

    public final int getState() {
        UiThread.assertUiThread();
        awaitOnUiThread();
        return state;
    }

    /**
     * Every call starts a new dialog, so calling getState twice opens the dialog twice.
     */
    private void awaitOnUiThread() {
        new OperationStarter(this).run();
        // The caller is the UI thread, so it keeps dispatching events until the result arrives.
        Display display = Display.getCurrent();
        while (!semaphore.tryAcquire()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }
}
