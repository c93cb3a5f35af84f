/*
 * Handles mouse events on the table. A move over a target shows the hand cursor, and a move
 * elsewhere or leaving the table clears it. A release is considered only for button 1 over a
 * target.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TreeMouseListener implements Listener {

    private ColumnTable owner;

    TreeMouseListener(ColumnTable table) {
        owner = table;
    }

    public final void handleEvent(Event e) {
        if (e.type == SWT.MouseMove) {
            boolean hitRow;
            // A row counts as a hit only when getTargetAt finds a target under the point.
            hitRow = ColumnTable.getTargetAt(owner, e.x, e.y) != null;
            if (!hitRow) {
                owner.cursorHolder.clearCursor();
                return;
            }
            owner.cursorHolder.showCursor(SWT.CURSOR_HAND);
        }
        else if (e.type == SWT.MouseExit) {
            owner.cursorHolder.clearCursor();
        }
        else if (e.type == SWT.MouseUp) {
            // Releases of any button other than 1, or with no target under the point, end here.
            if (e.button != 1) {
                return;
            }
            Object item = ColumnTable.getTargetAt(owner, e.x, e.y);
            if (item == null) {
                return;
            }
            for (Object pending : owner.pendingItems) {
            }
        }
    }
}
