package com.miratra.app.gui;

import java.util.concurrent.Callable;

import nortania.Platform2;
import nortania.ShellTracker;
import nortania.Supplier;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Owns the application's display: creates it, runs work on its thread and disposes it at the end.
 */
public final class Gui {
    private static Display display;
    private static ShellTracker owner;

    private Gui() {
    }

    /**
     * Runs the task on the main thread: through the Cocoa main loop on macOS, directly elsewhere.
     */
    public static void callOnUi(Callable task) throws Exception {
        if (Platform2.isMac()) {
            OsXJava7ThreadingWorkaround.runOnMainThread(task);
        } else {
            task.call();
        }
    }

    /**
     * Creates the display on the calling thread, which becomes the UI thread, and the shell
     * tracker that hands out dialog owners.
     */
    public static Display createDisplay(Object appName) {
        Display.setAppName(String.valueOf(appName));
        display = new Display();
        owner = new ShellTracker();
        return display;
    }

    /**
     * True once createDisplay has made the program's display, until it is disposed.
     */
    public static boolean hasDisplay() {
        return display != null && !display.isDisposed();
    }

    /**
     * The display created by createDisplay, else the default display.
     */
    public static Display getDisplay() {
        if (display != null && !display.isDisposed()) {
            return display;
        }
        return Display.getDefault();
    }

    public static ShellTracker getOwner() {
        if (owner == null) {
            owner = new ShellTracker();
        }
        return owner;
    }

    /**
     * Calls the supplier on the UI thread and returns what it made.
     */
    public static Object create(Supplier supplier) {
        UiThread.assertUiThread();
        return supplier.create();
    }

    /**
     * Queues the task on the UI thread; it runs after the work already queued.
     */
    public static void runOnUi(Runnable task) {
        getDisplay().asyncExec(task);
    }

    /**
     * Tells the listener each time another shell of the display becomes active; a shell closing
     * or losing the focus to no shell reports a null active shell.
     */
    public static void addActiveShellListener(final ActiveShellListener listener) {
        final Display current = getDisplay();
        final Shell[] last = new Shell[1];
        Listener filter = new Listener() {
            public void handleEvent(Event event) {
                if (!(event.widget instanceof Shell)) {
                    return;
                }
                Shell active = event.type == SWT.Activate ? (Shell)event.widget : null;
                Shell previous = last[0];
                if (active == previous) {
                    return;
                }
                last[0] = active;
                listener.activeShellChanged(previous, active);
            }
        };
        current.addFilter(SWT.Activate, filter);
        current.addFilter(SWT.Deactivate, filter);
    }

    /**
     * Paints what is pending before a new window is shown.
     */
    public static void flush() {
        getDisplay().update();
    }

    /**
     * Disposes the display once the main window host has returned.
     */
    public static void finish() {
        if (display != null && !display.isDisposed()) {
            display.dispose();
        }
        display = null;
    }

    /**
     * Closes every window and disposes the display before the process exits.
     */
    public static void shutdown() {
        if (display != null && !display.isDisposed()) {
            Shell[] shells = display.getShells();
            for (int i = 0; i < shells.length; i++) {
                shells[i].dispose();
            }
        }
        finish();
    }
}
