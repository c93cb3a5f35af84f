/*
 * Base class for dispatchers. Callbacks must be registered from the UI thread, and each one then
 * runs on a later UI turn with the stored source. It is skipped if the subclass reports busy when
 * that turn comes.
 */
package nortania;

import com.miratra.app.gui.UiThread;


abstract class UiDispatcher implements CallbackAcceptor {

    final DialogOwner source;

// =========================  ctor  ==========================

    protected UiDispatcher(DialogOwner sourceResult) {
        source = sourceResult;
    }

    public void register(final ResultCallback2 callback) {
        // Registration must happen on the UI thread. The busy check is made later, when the queued
        // task runs, not here.
        UiThread.assertUiThread();
        UiThread.runLater(new DispatchTask(this,callback));
    }

    protected abstract boolean isBusy();
}
