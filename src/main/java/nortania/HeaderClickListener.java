/*
 * On selection, finds the column under the last point recorded by the context menu listener. It
 * then copies that column's text for every selected item to the clipboard, one line per item.
 * Without a prior menu request the point is null and nothing happens.
 */
package nortania;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

import com.miratra.app.gui.ColumnDefinition;
import com.miratra.app.gui.SwtUtils;

final class HeaderClickListener extends SelectionAdapter {

    private Table table;
    private ColumnTable owner;

    HeaderClickListener(ColumnTable owner, Table table) {
        this.owner = owner;
        this.table = table;
    }

    public final void widgetSelected(SelectionEvent event) {
        if (owner.lastPoint == null) {
            return;
        }
        final int mouseX = owner.lastPoint.x;
        int pos = 0;
        final TableColumn[] columns = table.getColumns();
        // Walks the columns left to right and adds up their widths. Example: widths 50 and 80 give
        // the ranges 0–50 and 50–130. Because both bounds are inclusive, x 50 matches the first
        // column and stops there. An x beyond the last column matches nothing.
        for (int i = 0, l = columns.length; i < l; ++i) {
            final TableColumn c = columns[i];
            final int oldPos = pos;
            pos += c.getWidth();
            if (oldPos <= mouseX && mouseX <= pos) {
                copyColumnToClipboard((ColumnDefinition) ColumnTable.getDefinition(owner, c));
                return;
            }
        }
    }

    private void copyColumnToClipboard(ColumnDefinition definition) {
        final List<Object> selectedItems;
        selectedItems = owner.getSelectedItems();
        // With no selected items the clipboard is left unchanged. Otherwise every line, including
        // the last, ends with a newline.
        if (!selectedItems.isEmpty()) {
            final StringBuilder sb = new StringBuilder();
            for (final Iterator i = selectedItems.iterator(); i.hasNext();) {
                sb.append(definition.getText(i.next()));
                sb.append('\n');
            }
            SwtUtils.copyToClipboard(sb.toString(), table.getDisplay());
        }
    }
}
