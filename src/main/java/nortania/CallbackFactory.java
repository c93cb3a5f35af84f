/*
 * Builds a result callback from a progress reporter and a cancel signal. May throw
 * CancelledException.
 */
package nortania;

public interface CallbackFactory {

    ResultCallback2 createCallback(ProgressReporter progress, CancelSignal cancel) throws CancelledException;
}
