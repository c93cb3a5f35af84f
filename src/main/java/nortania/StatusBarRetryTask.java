package nortania;

import java.util.List;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.miratra.shared.gui.GuiUtils;

/**
 * Opens the automatic notification popup once the status bar entry is visible, trying again every
 * 500 ms while it is hidden. Nothing opens once the entry or its window is gone, or once another
 * popup has opened.
 */
final class StatusBarRetryTask
        implements Runnable
{
    private final NotificationUpdater updater;
    private final Shell shell;
    private final Control control;
    private final List notifications;

    StatusBarRetryTask( NotificationUpdater updater, Shell shell, Control control, List notifications )
    {
        this.updater = updater;
        this.shell = shell;
        this.control = control;
        this.notifications = notifications;
    }

    public final void run()
    {
        if( this.control.isDisposed() || this.shell.isDisposed() || this.updater.statusBar.popup != null ) {
            return;
        }
        if( this.control.isVisible() ) {
            this.updater.statusBar.popup = new NotificationPopup(
                    this.notifications, this.updater.statusBar.callback, this.updater.statusBar.registryProvider, this.control, true );
        } else {
            GuiUtils.timerExec( 500, this );
        }
    }
}
