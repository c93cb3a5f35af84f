/*
 * Keeps the tracker's shell stack ordered by recency: on each activation change it moves the newly
 * active shell to the front, or the previous one when nothing is active. Disposed shells are
 * dropped along the way.
 */
package nortania;

import java.util.Iterator;

import com.miratra.app.gui.ActiveShellListener;
import org.eclipse.swt.widgets.Shell;

final class ShellChangeListener implements ActiveShellListener{
    private ShellTracker tracker;

    ShellChangeListener(ShellTracker tracker) {
        this.tracker = tracker;
    }

    public final void activeShellChanged(Shell previous, Shell active) {
        Shell newActive = (active != null) ? active : previous;
        if (newActive == null || newActive.isDisposed()) {
            return;
        }

        // move the shell to the front, dropping disposed ones
        for (Iterator it = this.tracker.shellStack.iterator(); it.hasNext(); ) {
            Shell shell = (Shell)it.next();
            // Removes disposed entries and the shell's old position, so the shell appears only
            // once after being re-added at index 0.
            if (!shell.isDisposed() && shell != newActive) {
                continue;
            }
            it.remove();
        }

        this.tracker.shellStack.add(0, newActive);
    }
}
