package com.miratra.app.gui;

import nortania.ActionBase;

/**
 * Inverts the window's current locked state on each perform; the action's own selection is not
 * consulted.
 */
final class ToggleAction extends ActionBase {

    private MainWindow frame;

    ToggleAction(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    protected final void perform() {
        frame.setLocked(!frame.isLocked());
    }
}
