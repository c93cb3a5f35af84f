package com.miratra.app.gui;

import java.util.concurrent.Callable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * Checks and hand-overs for the SWT UI thread.
 */
public final class UiThread {
    private UiThread() {
    }

    public static boolean isUiThread() {
        return Display.getCurrent() != null;
    }

    /**
     * Throws SWT's invalid-thread-access error off the UI thread.
     */
    public static void assertUiThread() {
        if (!isUiThread()) {
            SWT.error(SWT.ERROR_THREAD_INVALID_ACCESS);
        }
    }

    /**
     * For blocking work (network, disk) that must not hold up the UI.
     */
    public static void assertNotUiThread() {
        if (isUiThread()) {
            throw new IllegalStateException("Must not be called on the UI thread");
        }
    }

    /**
     * Queues the task on the UI thread and returns at once.
     */
    public static void runLater(Runnable task) {
        Display.getDefault().asyncExec(task);
    }

    /**
     * Runs the task on the UI thread after the delay in milliseconds.
     */
    public static void runDelayed(final int delay, final Runnable task) {
        final Display display = Display.getDefault();
        if (isUiThread()) {
            display.timerExec(delay, task);
        } else {
            display.asyncExec(new Runnable() {
                public void run() {
                    display.timerExec(delay, task);
                }
            });
        }
    }

    /**
     * Runs the task on the UI thread, waits for it and returns its value. An exception of the task
     * is rethrown wrapped in a RuntimeException.
     */
    public static Object syncExec(final Callable task) {
        final Object[] result = new Object[1];
        final Exception[] failure = new Exception[1];
        Display.getDefault().syncExec(new Runnable() {
            public void run() {
                try {
                    result[0] = task.call();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] instanceof RuntimeException) {
            throw (RuntimeException)failure[0];
        } else if (failure[0] != null) {
            throw new RuntimeException(failure[0]);
        }
        return result[0];
    }
}
