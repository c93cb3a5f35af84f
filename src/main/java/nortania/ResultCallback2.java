package nortania;

/**
 * Receives a Result. UiDispatcher calls it on the UI thread.
 */
public interface ResultCallback2 {

    void accept(DialogOwner result);
}
