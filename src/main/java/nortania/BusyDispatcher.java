/*
 * A UI dispatcher whose busy check asks a main window. A queued callback is therefore skipped if
 * that window reports busy when the callback's turn comes.
 */
package nortania;

import com.miratra.app.gui.MainWindow;

public final class BusyDispatcher extends UiDispatcher {

    private final MainWindow busyChecker;

// =========================  ctor  ==========================

    public BusyDispatcher(MainWindow checker, DialogOwner sourceResult) {
        super(sourceResult);
        busyChecker = checker;
    }

    @Override
    protected final boolean isBusy() {
        return busyChecker.isBusy();
    }
}
