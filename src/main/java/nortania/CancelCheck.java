/*
 * Adapts an UpdateFetcher's cancelled flag to CancelSignal. It reads the flag under the fetcher's
 * own monitor, the same lock that cancel() takes when it sets the flag.
 */
package nortania;

final class CancelCheck implements CancelSignal {
    private UpdateFetcher owner;

    CancelCheck(UpdateFetcher owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isCancelled() {
        boolean isCancelled;
        synchronized (this.owner) {
            isCancelled = this.owner.cancelled;
        }

        return isCancelled;
    }

    @Override
    public final void setRunning(boolean progress) {
    }
}
