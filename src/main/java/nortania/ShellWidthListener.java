/*
 * After each resize, stores the popup shell's width in NotificationSettings, or 0 whenever the
 * shell is at or below its minimum width. Example: with a minimum of 300, a width of 300 stores 0
 * and a width of 420 stores 420.
 */
package nortania;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Shell;

final class ShellWidthListener
        extends ControlAdapter
{
    private Shell shell;
    private NotificationSettings callback;

    ShellWidthListener(
            NotificationPopup popup,
            Shell shell,
            NotificationSettings callback
    )
    {
        this.shell = shell;
        this.callback = callback;
    }

    public final void controlResized( ControlEvent event )
    {
        int minWidth = this.shell.getMinimumSize().x;
        int width = this.shell.getSize().x;
        int resultWidth = width > minWidth ? width : 0;
        this.callback.setPopupWidth( resultWidth );
    }
}
