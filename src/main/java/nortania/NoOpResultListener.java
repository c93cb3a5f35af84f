/*
 * Result listener that ignores the result; it backs ResultListener.NONE.
 */
package nortania;

final class NoOpResultListener implements ResultListener{
    NoOpResultListener() {
    }

    public final void onResult(int result) {
    }
}
