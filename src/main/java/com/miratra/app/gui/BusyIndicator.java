package com.miratra.app.gui;

/**
 * Tells whether a window is busy with a dialog or a running job.
 */
public interface BusyIndicator {

    boolean isBusy();
}
