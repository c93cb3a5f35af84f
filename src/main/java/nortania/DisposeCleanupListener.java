/*
 * When the table widget is disposed, disposes the owner's header and context menus, each only if
 * it exists.
 */
package nortania;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class DisposeCleanupListener implements DisposeListener {

    private ColumnTable owner;

    DisposeCleanupListener(ColumnTable table) {
        owner = table;
    }

    public final void widgetDisposed(DisposeEvent event) {
        if (owner.headerMenu != null) {
            owner.headerMenu.dispose();
        }
        if (owner.contextMenu != null) {
            owner.contextMenu.dispose();
        }
    }
}
