/*
 * When a window shell that has an owner is closed, drops its entry from the tracker's map, so an
 * owner can be created for that shell again.
 */
package nortania;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Shell;

final class ShellRemovalListener extends ShellAdapter{
    private ShellTracker tracker;

    ShellRemovalListener(ShellTracker tracker) {
        this.tracker = tracker;
    }

    public final void shellClosed(ShellEvent e) {
        Shell shell = (Shell)e.getSource();
        Assert2.assertNotNull(shell);

        this.tracker.listsByShell.remove(shell);
    }
}
