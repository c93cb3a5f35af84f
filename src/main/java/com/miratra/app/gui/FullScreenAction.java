package com.miratra.app.gui;

import nortania.ActionBase;

/**
 * The full-screen state follows this action's selected state rather than toggling the shell.
 */
final class FullScreenAction extends ActionBase {

    private MainWindow frame;

    FullScreenAction(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    protected final void perform() {
        frame.shell.setFullScreen(isSelected());
    }
}
