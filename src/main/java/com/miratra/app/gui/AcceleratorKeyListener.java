/*
 * Runs a BaseAction when a key press has one stored key code and exactly one stored modifier mask.
 * The press is wrapped in a SelectionEvent that carries only the source widget, and the key is
 * then consumed.
 */
package com.miratra.app.gui;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Event;

import nortania.BaseAction;

final class AcceleratorKeyListener extends KeyAdapter {
	private int keyCode;
	private int stateMask;
	private BaseAction action;

	AcceleratorKeyListener(int keyCode, int stateMask, BaseAction action) {
		this.keyCode = keyCode;
		this.stateMask = stateMask;
		this.action = action;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		if (e.keyCode != this.keyCode) {
			return;
		}

		// The state mask is compared without masking, so any extra bit set on the press, such as
		// an added Shift, rejects it.
		if (e.stateMask != this.stateMask) {
			return;
		}

		Event baseEvent;
		baseEvent = new Event();
		baseEvent.widget = e.widget;
		SelectionEvent selectionEvent;
		selectionEvent = new SelectionEvent(baseEvent);
		action.handleSelection(selectionEvent);

		// Setting doit to false stops the control from also handling the key after the action has
		// run.
		e.doit = false;
	}
}
