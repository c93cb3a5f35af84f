/*
 * Closes the completion popup when focus or attention leaves it. Focus loss and deactivation are
 * checked later through DeferredDismissCheck, so focus moving into the popup's own table or shell
 * does not close it; scroll-bar selection marks scrolling so that check is skipped. Every other
 * registered event (shell close, mouse clicks in the text control, its disposal, and moves or
 * resizes of the host shell) closes the popup at once.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;

final class DismissListener implements Listener {
    final PopupList popup;
    /**
     * Set by scroll-bar selection and reset on each focus-loss event; DeferredDismissCheck leaves
     * the popup open while it is true.
     */
    boolean scrolling;

    DismissListener(PopupList popup) {
        this.popup = popup;
    }

    @Override
    public final void handleEvent(Event e) {
        if (e.type == SWT.Deactivate || e.type == SWT.FocusOut) {
            scrolling = false;
            e.display.asyncExec(new DeferredDismissCheck(this, e));
            return;
        }

        if (e.type == SWT.Selection) {
            scrolling = true;
            return;
        }

        popup.close();
    }
    
    final void installListeners() {
        popup.table.addListener(SWT.FocusOut, this);
        ScrollBar bar = popup.table.getVerticalBar();
        if (bar != null) bar.addListener(SWT.Selection, this);

        popup.getShell().addListener(SWT.Deactivate, this);
        popup.getShell().addListener(SWT.Close, this);

        popup.owner.control.addListener(SWT.MouseDoubleClick, this);
        popup.owner.control.addListener(SWT.MouseDown, this);

        popup.owner.control.addListener(SWT.Dispose, this);
        popup.owner.control.addListener(SWT.FocusOut, this);

        // Moves and resizes of the host shell close the popup, since its position was computed
        // from the control's location.
        Shell shell = popup.owner.control.getShell();
        shell.addListener(SWT.Move, this);
        shell.addListener(SWT.Resize, this);
        shell.addListener(SWT.Deactivate, this);
    }
    
    final void uninstallListeners() {
        // Popup-side widgets may already be disposed when close runs, and SWT throws on
        // removeListener for a disposed widget, so they are skipped then.
        if(popup.isTableReady()) {
            popup.table.removeListener(SWT.FocusOut, this);
            ScrollBar bar = popup.table.getVerticalBar();
            if (bar != null) bar.removeListener(SWT.Selection, this);

            popup.getShell().removeListener(SWT.Deactivate, this);
            popup.getShell().removeListener(SWT.Close, this);
        }

        // Likewise, listeners on a disposed text control and its shell are left alone.
        if (popup.owner.control == null || popup.owner.control.isDisposed())
            return;

        popup.owner.control.removeListener(SWT.MouseDoubleClick, this);
        popup.owner.control.removeListener(SWT.MouseDown, this);

        popup.owner.control.removeListener(SWT.Dispose, this);
        popup.owner.control.removeListener(SWT.FocusOut, this);

        Shell shell = popup.owner.control.getShell();
        shell.removeListener(SWT.Move, this);
        shell.removeListener(SWT.Resize, this);
        shell.removeListener(SWT.Deactivate, this);    	
    }
}
