package com.miratra.app.gui;

import nortania.ActionBase;

/**
 * Bound to one window at construction; perform closes that window.
 */
final class CloseWindowAction extends ActionBase {

    private MainWindow frame;

    CloseWindowAction(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    protected final void perform() {
        frame.close();
    }
}
