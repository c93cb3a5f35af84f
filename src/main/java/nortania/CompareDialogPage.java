/*
 * Gives a ComparePage an operation queue bound to its shell. After the contents are built, the
 * queue's failure set is reset and every registered item runs once, so the header and OK button
 * show the result before anything is edited. Only then are change-driven runs enabled, and closing
 * disables them again. Subclasses register items through getCallback and may hook onQueueRun,
 * which the queue calls after each pass whose items all succeed.
 */
package nortania;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public abstract class CompareDialogPage extends ComparePage {
    private final OperationQueue queue;

    protected CompareDialogPage(final int id, final String title, final String text,
            final DialogOwner owner) {
        this(id, title, text, null, owner);
        if (owner == null) {
            throw new IllegalArgumentException(
                    "Argument 3 for @NotNull parameter must not be null");
        }
    }

    private CompareDialogPage(final int id, final String title, final String text,
            final Image icon, final DialogOwner owner) {
        super(id, title, text, null, owner);
        this.queue = new PageOperationQueue(this, this.getShell());
        if (owner == null) {
            throw new IllegalArgumentException(
                    "Argument 4 for @NotNull parameter must not be null");
        }
    }

    @Override
    protected void createContents(final Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        }
        super.createContents(shell);
        this.queue.refresh();
        this.queue.runAll();
        // Enabled last, so any change notifications fired during the first pass are dropped by
        // QueueListener instead of queuing reruns.
        this.queue.setEnabled(true);
    }

    @Override
    protected final void close(final int id) {
        super.close(id);
        this.queue.setEnabled(false);
    }

    protected final QueueRegistrar getCallback() {
        return this.queue.getCallback();
    }

    public final boolean runQueue() {
        // With no fallback, a failure that carries no message of its own reaches setMessage as
        // null.
        return this.queue.runNamed(null);
    }

    protected void onQueueRun() throws OperationException {
    }
}
