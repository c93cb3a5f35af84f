/*
 * Disposes the owning control's current menu when the widget it is registered on, the menu button,
 * is disposed.
 */
package com.miratra.app.gui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class MenuDisposeListener implements DisposeListener {
	private MenuSelectionControl	owner;

	MenuDisposeListener(MenuSelectionControl owner) {
		this.owner = owner;
	}

	public final void widgetDisposed(DisposeEvent event) {
		this.owner.disposeMenu();
	}
}
