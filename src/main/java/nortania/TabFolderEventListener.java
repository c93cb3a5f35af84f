/*
 * Single SWT listener that routes a tab folder's mouse, paint, resize, dispose and drag-detect
 * events to static TabFolder2 handlers. Each handler gets the folder and either the coordinates or
 * the whole event. Event types not listed here are ignored.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TabFolderEventListener implements Listener {
    private TabFolder2 tabFolder;

    TabFolderEventListener(TabFolder2 tabFolder) {
        this.tabFolder = tabFolder;
    }

    public final void handleEvent(Event e) {
        switch (e.type) {
        case SWT.MouseDown:
            // Only presses and releases of button 1 are forwarded; other buttons are dropped.
            if (e.button == 1) {
                TabFolder2.handleMouseDown(tabFolder, e.x, e.y);
            }
            break;

        case SWT.MouseUp:
            if (e.button == 1) {
                TabFolder2.handleMouseUp(tabFolder, e.x, e.y, e.time);
            }
            break;

        case SWT.MouseMove:
            // Moves are forwarded whatever button is held, including none.
            TabFolder2.handleMouseMove(tabFolder, e.x, e.y);
            break;

        case SWT.MouseEnter:
            TabFolder2.handleMouseEnter(tabFolder);
            break;

        case SWT.MouseExit:
            TabFolder2.handleMouseExit(tabFolder);
            break;

        case SWT.MouseDoubleClick:
            TabFolder2.handleDoubleClick(tabFolder, e);
            break;

        case SWT.Paint:
            TabFolder2.handlePaint(tabFolder, e);
            break;

        case SWT.Resize:
            TabFolder2.handleResize(tabFolder);
            break;

        case SWT.Dispose:
            TabFolder2.handleDispose(tabFolder, e);
            break;

        case SWT.DragDetect:
            TabFolder2.handleDragDetect(tabFolder, e);
            break;
        }
    }
}
