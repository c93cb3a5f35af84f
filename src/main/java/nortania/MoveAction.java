/*
 * Menu action that lets the user drag the popup's shell to a new position with a stippled SWT
 * Tracker, then applies the chosen rectangle to the shell.
 */
package nortania;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tracker;

/**
 * Action for moving the dialog's shell with a tracker.
 */
final class MoveAction extends Action {
    private SmartPopupDialog dialog;

    MoveAction(SmartPopupDialog popupDialog) {
        super(JFaceResources.getString("PopupDialog.move"), AS_PUSH_BUTTON);
        dialog = popupDialog;
    }

    public final void run() {
        Shell s = dialog.getShell();
        if (s == null || s.isDisposed()) {
            return;
        }

        // SWT.NONE makes the tracker move the rectangle without resizing it, starting from the
        // shell's current bounds.
        Tracker tracker = new Tracker(s.getDisplay(), SWT.NONE);
        tracker.setStippled(true);
        Rectangle rect = s.getBounds();
        tracker.setRectangles(new Rectangle[] { rect });

        // Protect the dialog from getting closed while it's being moved
        boolean oldBoundsChanged = dialog.boundsChanged;
        dialog.boundsChanged = false;
        // open() blocks until the drag ends and returns false if it is cancelled. The shell may be
        // disposed during that loop, so it is checked again before use.
        if (tracker.open() && !s.isDisposed()) {
            Rectangle[] result = tracker.getRectangles();
            s.setBounds(result[0]);
        }
        tracker.dispose();
        // Restores the saved flag, so the close-on-deactivate behaviour continues as it was before
        // the move.
        dialog.boundsChanged = oldBoundsChanged;

    }
}
