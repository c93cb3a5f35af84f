/*
 * Stretches a table's single column to the table's client-area width on every table resize. The
 * same width is stored in the setting of the owner's only column definition.
 */
package nortania;

import java.util.Collection;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

import com.miratra.app.gui.ColumnDefinition;

final class ColumnWidthSyncListener extends ControlAdapter {

    private Table table;
    private TableColumn column;
    private ColumnTable owner;

    ColumnWidthSyncListener(ColumnTable owner, Table table, TableColumn column) {
        this.owner = owner;
        this.table = table;
        this.column = column;
    }

    public final void controlResized(ControlEvent event) {
        final Rectangle clientArea;
        final int width;
        clientArea = table.getClientArea();
        width = clientArea.width;
        // getClientArea excludes the table's trim, such as borders and scrollbars, so the column
        // fills only the usable width.
        column.setWidth(width);
        final Collection keys = owner.columns.getDefinitions();
        // This listener expects exactly one column definition. The check runs before that one
        // definition is taken from the collection.
        Assert2.check(keys.size() == 1);
        final ColumnDefinition key = (ColumnDefinition) keys.iterator().next();
        owner.columns.getWidthSetting(key).setWidth(Integer.valueOf(width));
    }
}
