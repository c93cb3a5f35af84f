/*
 * Runnable queued by a UI dispatcher. It passes the dispatcher's source to a callback unless the
 * dispatcher reports busy when the runnable actually runs.
 */
package nortania;

final class DispatchTask implements Runnable {

    private ResultCallback2 callback;
    private UiDispatcher dispatcher;

// =========================  ctor  ==========================

    DispatchTask(UiDispatcher d, ResultCallback2 c) {
        dispatcher = d;
        callback = c;
    }

    public void run() {
        if (this.dispatcher.isBusy())
            return;
        callback.accept(this.dispatcher.source);
    }
}
