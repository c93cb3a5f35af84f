/*
 * Writes a table column's new width into its definition's width setting each time the column is
 * resized.
 */
package nortania;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.TableColumn;

import com.miratra.app.gui.ColumnDefinition;

final class ColumnResizeListener extends ControlAdapter {

    private ColumnDefinition key;
    private TableColumn column;
    private ColumnTable owner;

    ColumnResizeListener(ColumnTable owner, ColumnDefinition key, TableColumn column) {
        this.owner = owner;
        this.key = key;
        this.column = column;
    }

    public final void controlResized(final ControlEvent event) {
        // Resizes that happen while the viewer has no input are not written to the setting, so
        // layout before input is assigned leaves the stored width alone.
        if (owner.viewer.getInput() != null)
            owner.columns.getWidthSetting(key)
                    .setWidth(Integer.valueOf(column.getWidth()));
    }
}
