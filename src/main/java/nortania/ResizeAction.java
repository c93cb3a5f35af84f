/*
 * Menu action that lets the user drag out new bounds for the popup's shell with a stippled resize
 * Tracker, then applies them when accepted.
 */
package nortania;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tracker;

/**
 * Action for resizing the dialog's shell with a tracker.
 */
final class ResizeAction extends Action {
    private SmartPopupDialog dialog;

    ResizeAction(SmartPopupDialog popupDialog) {
        super(JFaceResources.getString("PopupDialog.resize"), AS_PUSH_BUTTON);
        dialog = popupDialog;
    }

    public final void run() {
        Shell s = dialog.getShell();
        if (s == null || s.isDisposed()) {
            return;
        }

        // SWT.RESIZE makes the tracker change the rectangle's size rather than move it, starting
        // from the shell's current bounds.
        Tracker tracker = new Tracker(s.getDisplay(), SWT.RESIZE);
        tracker.setStippled(true);
        Rectangle rect = s.getBounds();
        tracker.setRectangles(new Rectangle[] { rect });

        // Protect the dialog from getting closed while it's being resized
        boolean oldBoundsChanged = dialog.boundsChanged;
        dialog.boundsChanged = false;
        // open() returns false when the user cancels. The disposed check covers a shell closed
        // during the blocking tracking loop.
        if (tracker.open() && !s.isDisposed()) {
            Rectangle[] result = tracker.getRectangles();
            s.setBounds(result[0]);
        }
        tracker.dispose();
        // Restoring the saved value returns the close-on-deactivate state to what it was before
        // the resize.
        dialog.boundsChanged = oldBoundsChanged;
    }
}
