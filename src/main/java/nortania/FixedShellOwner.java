/*
 * Owner bound to one window's shell. A new dialog goes under a childless application-modal shell
 * found anywhere on the display, else under the deepest chain of modal dialogs open on the window,
 * else under the window itself.
 */
package nortania;

import com.miratra.app.gui.UiThread;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class FixedShellOwner implements DialogOwner{
    private Shell shell;
    private ShellTracker tracker;

    FixedShellOwner(ShellTracker tracker, Shell shell) {
        this.tracker = tracker;
        this.shell = shell;
    }

    public final @NotNull Shell getShell() {
        UiThread.assertUiThread();

        Shell visible = this.tracker.findVisibleShell(null);
        if (visible != null) {
            return visible;
        }

        Shell frame = this.shell;
        Shell modalChild = this.tracker.findModalChild(frame);
        if (modalChild != null) {
            frame = modalChild;
        }
        return frame;
    }

    public final boolean attach(@NotNull Dialog2 dialog) {
        return true;
    }

    public final void detach(@NotNull Dialog2 dialog) {
    }
}
