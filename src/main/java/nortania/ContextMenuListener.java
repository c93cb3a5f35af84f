/*
 * Picks the menu a table shows when a menu is requested: the header menu if the point lies in the
 * header strip, otherwise the row context menu. The point, in table coordinates, is stored on the
 * owner so the header click handler can find the column later.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

final class ContextMenuListener
        implements Listener {

    private Table table;
    private ColumnTable owner;

    ContextMenuListener(ColumnTable owner, Table table) {
        this.owner = owner;
        this.table = table;
    }

    public final void handleEvent(Event event) {
        // The event's x and y are in display coordinates. Mapping from the display (null) to the
        // table converts them.
        final Point location = table.getDisplay().map(
                null, table, new Point(event.x, event.y));
        owner.lastPoint = location;
        final Rectangle clientArea = table.getClientArea();
        // Example: with client area y 0 and header height 20, y from 0 through 19 counts as the
        // header.
        if (clientArea.y <= location.y && location.y < (clientArea.y + table.getHeaderHeight())) {
            // The header menu is refilled only if it exists. If it is null, setMenu(null) leaves
            // the header without a menu.
            if (owner.headerMenu != null)
                ColumnTable.fillHeaderMenu(owner, table);
            table.setMenu(owner.headerMenu);
            return;
        }
        table.setMenu(owner.contextMenu);
    }
}
