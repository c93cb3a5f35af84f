/*
 * Checks a dialog's inputs by running each registered change item through the Page3 it was
 * registered with, and reports success or the first failure through notifyPage. Items arrive
 * through the QueueCallback returned by getCallback, which also attaches the shared QueueListener.
 * While enabled is true, a change to an item reruns the queue starting from that item. refresh
 * fills the failed set with the current group items, and runItem uses that set to decide whether a
 * group's failure keeps its message.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Shell;

/**
 * Runs the registered items and reports the outcome through
 * {@link #notifyPage(String, boolean)}.
 */
public abstract class OperationQueue {
    /**
     * Registration order; runItems walks the items in this order.
     */
    final List pending;
    /**
     * Maps each registered item to the Page3 that processes it; QueueCallback fills it together
     * with pending.
     */
    final Map executors;
    /**
     * Group items whose failures, when reached from another item, are reported without a message;
     * see runItem.
     */
    private final Set failed;
    final ChangeListener2 listener;
    /**
     * Checked by QueueListener; while it is false, change notifications are dropped.
     */
    boolean enabled;

    protected abstract void notifyPage(final String message, final boolean valid);

    public OperationQueue(final Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        }
        this.pending = new ArrayList();
        this.executors = new HashMap();
        this.failed = new HashSet();
        this.listener = new QueueListener(this, shell);
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public final QueueRegistrar getCallback() {
        return new QueueCallback(this);
    }

    public final void runAll() {
        try {
            // Unlike runNamed, a failure's message is dropped here, and the page only learns
            // whether the pass was valid.
            this.runItems((ChangeEvent) null);
            this.notifyPage((String) null, true);
            return;
        } catch (OperationException e) {
            this.notifyPage((String) null, false);
            return;
        }
    }

    public final void refresh() {
        this.failed.clear();
        for (final ChangeEvent item : (List<ChangeEvent>) this.pending) {
            final ChangeGroup group;
            if ((group = asGroup(item)) == null) {
                continue;
            }
            this.failed.add(group);
        }
    }

    /**
     * fallbackMessage is used when the failure carries none.
     */
    public final boolean runNamed(final String fallbackMessage) {
        return this.execute(null, fallbackMessage);
    }

    /**
     * The starting item runs first, then every other item in registration order. The first
     * exception ends the pass, so with pending [a, b, c] and b failing, c is not processed.
     */
    protected void runItems(final ChangeEvent item) throws OperationException {
        if (item != null) {
            this.runItem(item, true);
        }
        for (final ChangeEvent other : (List<ChangeEvent>) this.pending) {
            if (other == item) {
                continue;
            }
            this.runItem(other, false);
        }
    }

    /**
     * Hook for subclasses; items it rejects are skipped and count as passing.
     */
    protected boolean canRun(final ChangeEvent item) {
        return item.isRunnable();
    }

    private boolean execute(final ChangeEvent item, final String fallbackMessage) {
        try {
            this.runItems(item);
            this.notifyPage(null, true);
            return true;
        } catch (OperationException e) {
            final String message = e.getMessage();
            // The failure's own message is used when present; otherwise the fallback is used,
            // which may be null.
            this.notifyPage((message != null) ? message : fallbackMessage, false);
            return false;
        }
    }

    void runFrom(final ChangeEvent item) {
        if (item == null) {
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        }
        this.execute(item, null);
    }

    static ChangeGroup asGroup(final ChangeEvent item) {
        if (item instanceof ChangeGroup) {
            return (ChangeGroup) item;
        }
        return null;
    }

    private void runItem(final ChangeEvent item, final boolean startingItem) throws OperationException {
        if (!this.canRun(item)) {
            return;
        }
        try {
            final Page3 page;
            (page = (Page3) GuiUtils.requireNonNull(this.executors.get(item))).process(item);
        } catch (OperationException e) {
            final ChangeGroup group;
            // A group still in failed, with no page, that fails while another item started the
            // pass throws a message-less exception instead, and it stays in the set. Once it fails
            // as the starting item or has a page, it leaves the set and its later failures keep
            // their own message.
            if ((group = asGroup(item)) != null && this.failed.contains(group)) {
                if (!startingItem && group.getPage() == null) {
                    throw new OperationException();
                }
                this.failed.remove(group);
            }
            throw e;
        }
    }
}
