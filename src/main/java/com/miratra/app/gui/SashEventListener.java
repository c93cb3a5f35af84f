/*
 * Forwards each sash event to the pane's layout, which redistributes the controls around the
 * dragged sash.
 */
package com.miratra.app.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SashEventListener implements Listener {
	private SplitPane	pane;

	SashEventListener(SplitPane pane) {
		this.pane = pane;
	}

	public final void handleEvent(Event event) {
		this.pane.layout.dragSash(event, this.pane);
	}
}
