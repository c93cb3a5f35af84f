/*
 * Action that flips the main window's locked state each time it is performed.
 */
package com.miratra.app.gui;

import nortania.BaseAction;

final class ToggleAction extends BaseAction {

    private MainWindow frame;

    ToggleAction(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    protected final void perform() {
        frame.setLocked(!frame.isLocked());
    }
}
