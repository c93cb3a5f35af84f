/*
 * When the overlay shell is disposed, frees its region and clears both fields so the next show
 * creates a new shell and region.
 */
package com.miratra.app.gui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class PopupDisposeListener implements DisposeListener {
	private PopupOverlay	owner;

	PopupDisposeListener(PopupOverlay owner) {
		this.owner = owner;
	}

	public final void widgetDisposed(DisposeEvent e) {
		this.owner.region.dispose();
		this.owner.shell = null;
		this.owner.region = null;
	}
}
