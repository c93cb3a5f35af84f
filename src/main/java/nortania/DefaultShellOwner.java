/*
 * Dialog owner not tied to one window: it picks the parent for a new dialog from the shells open
 * right now. Attaching and detaching do nothing.
 */
package nortania;

import com.miratra.app.gui.UiThread;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class DefaultShellOwner implements DialogOwner{
    private ShellTracker tracker;

    DefaultShellOwner(ShellTracker tracker) {
        this.tracker = tracker;
    }

    public final Shell getShell() {
        UiThread.assertUiThread();

        Shell visible = this.tracker.findVisibleShell(null);
        if (visible != null) {
            return visible;
        }
        // Falls back to the tracker's stack, most recently activated first, removing disposed
        // shells as it goes. It returns the first shell with a border, close box or title, or null
        // if there is none.
        Iterator it = this.tracker.shellStack.iterator();
        while (it.hasNext()) {
            Shell shell = (Shell)it.next();
            if (shell.isDisposed()) {
                it.remove();
                continue;
            }
            int style = shell.getStyle();
            // border, close or title style
            if ((style & (SWT.BORDER | SWT.CLOSE | SWT.TITLE)) != 0) {
                return shell;
            }
        }
        return null;
    }

    public final boolean attach(@NotNull Dialog2 dialog) {
        return true;
    }

    public final void detach(@NotNull Dialog2 dialog) {
    }
}
