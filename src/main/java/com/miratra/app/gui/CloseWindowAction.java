/*
 * Action that closes the main window it was given, by calling its close method.
 */
package com.miratra.app.gui;

import nortania.BaseAction;

final class CloseWindowAction extends BaseAction {

    private MainWindow frame;

    CloseWindowAction(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    protected final void perform() {
        frame.close();
    }
}
