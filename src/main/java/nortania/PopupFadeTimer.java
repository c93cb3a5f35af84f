/*
 * Self-rescheduling timer that fades out an auto-hiding popup shell and then disposes it. It stops
 * without rescheduling once the shell is disposed or the popup turns manual, and a pendingRefresh
 * request resets it to near-full opacity and a new wait.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import org.eclipse.swt.widgets.Shell;

final class PopupFadeTimer
        implements Runnable
{
    private int elapsed;
    private int alpha;
    private Shell shell;
    private NotificationPopup popup;

    PopupFadeTimer(
            NotificationPopup popup,
            Shell shell
    )
    {
        this.popup = popup;
        this.shell = shell;
        alpha = 254;
    }

    public final void run()
    {
        if( this.shell.isDisposed() ) {
            return;
        }

        if( !popup.autoHide ) {
            return;
        }

        if( popup.pendingRefresh ) {
            popup.pendingRefresh = false;
            NotificationPopup.logger.debug( "timer restarted" );
            elapsed = 0;
            alpha = 254;
            this.shell.setAlpha( alpha );
        }

        // stay fully visible for ten ticks, then fade out step by step
        if( this.elapsed < 10 ) {
            NotificationPopup.logger.debug( "timer " + this.elapsed );
            ++this.elapsed;
            GuiUtils.timerExec( 200, this );
        } else if( alpha <= 0 ) {
            this.shell.dispose();
        } else {
            // The step grows as the popup fades, since each step is 4 plus one per 16 already
            // faded: from 254 it goes to 250, 246, 242, 238 and then 233. Math.max clamps the last
            // step at 0, and the next tick disposes the shell.
            int fade = (254 - alpha) / 16 + 4;
            alpha = Math.max( 0, alpha - fade );
            NotificationPopup.logger.debug( "setting alpha " + alpha );
            this.shell.setAlpha( alpha );
            GuiUtils.timerExec( 50, this );
        }
    }
}
