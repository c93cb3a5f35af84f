package com.miratra.common.gui;

import org.eclipse.swt.widgets.Display;

/**
 * Keeps the windows painted while a long piece of work runs on the UI thread: begin marks the
 * start, and each update repaints pending areas once a tenth of a second has passed since the last
 * repaint. Off the UI thread both do nothing.
 */
public final class UpdateTracker {
    private static final long INTERVAL = 100;
    private static long lastUpdate;

    private UpdateTracker() {
    }

    public static void begin() {
        if (Display.getCurrent() != null) {
            lastUpdate = System.currentTimeMillis();
        }
    }

    public static void update() {
        Display display = Display.getCurrent();
        if (display == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastUpdate >= INTERVAL) {
            display.update();
            lastUpdate = now;
        }
    }
}
