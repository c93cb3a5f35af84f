/*
 * Builds the owner's dialog, stores it in owner.operation, and opens it with the owner as result
 * listener.
 */
package nortania;

final class OperationStarter implements Runnable {
    private BlockingOperation owner;

    OperationStarter(final BlockingOperation owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final Dialog2 dialog;
        owner.operation = (dialog = owner.createOperation());
        dialog.open(owner);
    }
}
