/*
 * Deferred refresh of the popup's items after a key has changed the text or caret; skipped once
 * the table is disposed.
 */
package nortania;

final class RefreshItemsTask implements Runnable {
    private PopupList owner;

    RefreshItemsTask(PopupList owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.table.isDisposed()) return;
        owner.resetControls();
    }
}
