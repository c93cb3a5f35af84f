/*
 * Gives keyboard focus to the table whenever a context menu is requested on it, before that menu
 * opens.
 */
package nortania;

import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;

final class MenuFocusListener implements MenuDetectListener {
	private ColumnTable owner;

	MenuFocusListener(ColumnTable owner) {
		this.owner = owner;
	}

	public final void menuDetected(MenuDetectEvent event) {
		this.owner.viewer.getTable().setFocus();
	}
}
