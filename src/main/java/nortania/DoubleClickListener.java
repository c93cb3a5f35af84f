/*
 * Runs the given action on every double click; the table passed in is not kept, and single clicks
 * do nothing.
 */
package nortania;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class DoubleClickListener extends MouseAdapter {
	private BaseAction action;

	DoubleClickListener(ColumnTable table, BaseAction action) {
		super();
		this.action = action;
	}

	public final void mouseDoubleClick(MouseEvent event) {
		this.action.invoke();
	}
}
