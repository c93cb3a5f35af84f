/*
 * Receives a result callback. The UI dispatcher implementation runs it on a later UI turn.
 */
package nortania;

public interface CallbackAcceptor {

    void register(ResultCallback2 callback);
}
