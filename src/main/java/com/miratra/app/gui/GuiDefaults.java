package com.miratra.app.gui;

import org.eclipse.swt.widgets.Display;

/**
 * The fonts and the timer of the notification popups.
 */
public final class GuiDefaults {
    private GuiDefaults() {
    }

    public static AppFonts getFonts() {
        return AppFonts.getInstance();
    }

    /**
     * Runs the task on the UI thread after the given milliseconds.
     */
    public static void schedule(int millis, java.lang.Runnable task) {
        Display.getCurrent().timerExec(millis, task);
    }
}
