/*
 * Opens the popup after a typed character has reached the text, without a beep when nothing
 * matches.
 */
package nortania;

final class ShowPopupTask implements Runnable {
    private CompletionTrigger owner;

    ShowPopupTask(CompletionTrigger owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.control.isDisposed()) return;
        owner.showPopupIfNeeded(true);
    }
}
