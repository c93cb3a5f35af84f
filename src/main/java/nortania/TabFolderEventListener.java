package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Forwards raw mouse, paint, resize, dispose and drag events to the tab folder. Any other event
 * type is ignored.
 */
final class TabFolderEventListener implements Listener {
    private TabFolder2 tabFolder;

    TabFolderEventListener(TabFolder2 tabFolder) {
        this.tabFolder = tabFolder;
    }

    public final void handleEvent(Event e) {
        switch (e.type) {
        case SWT.MouseDown:
            // Only the first mouse button presses and releases tabs. Moves pass through regardless
            // of buttons.
            if (e.button == 1) {
                TabFolder2.access$300(tabFolder, e.x, e.y);
            }
            break;

        case SWT.MouseUp:
            if (e.button == 1) {
                // The event time goes along with the coordinates.
                TabFolder2.access$700(tabFolder, e.x, e.y, e.time);
            }
            break;

        case SWT.MouseMove:
            TabFolder2.access$600(tabFolder, e.x, e.y);
            break;

        case SWT.MouseEnter:
            TabFolder2.access$400(tabFolder);
            break;

        case SWT.MouseExit:
            TabFolder2.access$500(tabFolder);
            break;

        case SWT.MouseDoubleClick:
            TabFolder2.access$200(tabFolder, e);
            break;

        case SWT.Paint:
            TabFolder2.access$800(tabFolder, e);
            break;

        case SWT.Resize:
            TabFolder2.access$900(tabFolder);
            break;

        case SWT.Dispose:
            TabFolder2.access$000(tabFolder, e);
            break;

        case SWT.DragDetect:
            TabFolder2.access$100(tabFolder, e);
            break;
        }
    }
}
