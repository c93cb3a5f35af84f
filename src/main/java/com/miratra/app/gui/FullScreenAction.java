/*
 * Action that puts the main window's shell into full screen, or takes it out, to match the
 * action's selected state.
 */
package com.miratra.app.gui;

import nortania.BaseAction;

final class FullScreenAction extends BaseAction {

    private MainWindow frame;

    FullScreenAction(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    protected final void perform() {
        frame.shell.setFullScreen(isSelected());
    }
}
