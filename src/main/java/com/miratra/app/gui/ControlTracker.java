package com.miratra.app.gui;

/**
 * Counts the table controls created, so a window can tell whether its tables exist yet.
 */
public final class ControlTracker {

    private static int count;

    private ControlTracker() {
    }

    public static synchronized void controlCreated() {
        count++;
    }
}
