/*
 * Handles a toggle in the column menu. The item's label and checked state go to the owner's column
 * state. If that returns a column definition, the matching table column is looked up and scrolled
 * into view.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

import com.miratra.app.gui.ColumnDefinition;

final class ColumnMenuSelectionListener extends SelectionAdapter {

    private Table table;
    private ColumnTable owner;

    ColumnMenuSelectionListener(ColumnTable owner, Table table) {
        this.owner = owner;
        this.table = table;
    }

    public final void widgetSelected(SelectionEvent event) {
        MenuItem widget = (MenuItem) event.widget;
        final ColumnDefinition column;
        column = owner.columnState.select(widget.getText(), widget.getSelection());
        // A null result means no column needs to be revealed, for example when the toggle hid a
        // column.
        if (column != null) {
            final TableColumn tc = Assert2.checkNotNull(ColumnTable.findColumn(owner, column));
            table.showColumn(tc);
        }
    }
}
