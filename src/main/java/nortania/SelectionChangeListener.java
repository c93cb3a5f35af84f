/*
 * Reacts to each JFace selection change by calling ColumnTable.fireChanged for the table it was
 * built with; the event's contents are never read.
 */
package nortania;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

final class SelectionChangeListener implements ISelectionChangedListener {
	private ColumnTable table;

	SelectionChangeListener(ColumnTable table) {
		this.table = table;
	}

	public final void selectionChanged(SelectionChangedEvent event) {
		ColumnTable.fireChanged(this.table);
	}
}
