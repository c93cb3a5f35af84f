/*
 * Finishes a dialog once its shell is disposed. It marks the shell as disposing so the tracker
 * skips it, detaches the dialog from its owner, re-enables the parent's shared menu bar and logs.
 * It then delivers the result once the shell reports disposed.
 */
package nortania;

import com.miratra.app.gui.UiThread;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class DisposeHandler implements Runnable, Listener{
    private Shell shell;
    private ResultListener listener;
    private Dialog2 dialog;

    DisposeHandler(Dialog2 dialog, Shell shell, ResultListener listener) {
        this.dialog = dialog;
        this.shell = shell;
        this.listener = listener;
    }

    public final void handleEvent(Event e) {
        // A second dispose event for the same shell fails this assertion.
        Assert2.assertTrue(this.dialog.shell.getData("miratra.disposing") == null);
        this.dialog.shell.setData("miratra.disposing", Boolean.TRUE);

        this.dialog.owner.detach(this.dialog);

        if (PlatformSupport.hasSharedMenuBar()) {
            Dialog2.setMenuEnabled(true, this.shell);
        }

        this.dialog.onShown();
        this.run();
    }

    public final void run() {
        // During its own Dispose event the shell may not yet report disposed, so the result can be
        // delivered on a later pass of the UI loop.
        if (this.dialog.shell.isDisposed()) {
            this.listener.onResult(this.dialog.result);
            return;
        }
        // retry until the shell has been disposed completely
        UiThread.runLater(this);
    }
}
