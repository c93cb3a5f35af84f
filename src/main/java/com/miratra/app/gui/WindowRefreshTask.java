/*
 * Deferred refresh of a main window: it clears the window's pending refresh task first, then
 * refreshes unless the shell has been disposed.
 */
package com.miratra.app.gui;

final class WindowRefreshTask implements Runnable {
    private MainWindow window;

    WindowRefreshTask(MainWindow window) {
        this.window = window;
    }

    public final void run() {
        MainWindow.setRefreshTask(window, null);

        if (window.shell.isDisposed()) {
            return;
        }
        MainWindow.refresh(window);
    }
}
