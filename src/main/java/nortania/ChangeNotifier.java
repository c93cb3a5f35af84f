/*
 * Broadcasts comparison-item changes to registered listeners and keeps a nesting suspend/resume
 * counter. fireChanged tells each listener whether changes are currently suspended. The resume
 * call that brings the counter back to zero sends changesResumed to every listener. All public
 * methods synchronize on the notifier, so listeners run while its lock is held.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChangeNotifier {

    private final List listeners;
    /**
     * Depth of nested suspend calls. Each resume must pair with an earlier suspend, and resume
     * checks that the count stays at zero or above.
     */
    private int suspendCount;

    public ChangeNotifier() {
        listeners = new ArrayList();
    }

    public final synchronized void addListener(final ComparisonListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        listeners.add(listener);
    }

    public final synchronized void suspend() {
        suspendCount++;
    }

    public final synchronized void resume() {
        suspendCount--;
        Assert2.check(suspendCount >= 0);
        // Only the outermost resume notifies. For example, suspend, suspend, resume leaves the
        // count at 1 and sends nothing.
        if (suspendCount == 0) {
            for (Iterator iter = listeners.iterator(); iter.hasNext();) {
                ComparisonListener listener = (ComparisonListener) iter.next();
                listener.changesResumed();
            }
        }
    }

    public final synchronized void fireChanged(final FileComparison2 item,
                                               final boolean force) {
        if (item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            ComparisonListener listener = (ComparisonListener) iter.next();
            // The third argument is true while any suspend is still unmatched by a resume.
            listener.itemChanged(item, force, suspendCount > 0);
        }
    }
}
