/*
 * Runs a BaseAction when a Return traversal occurs with exactly the expected set of modifiers. It
 * wraps the event in a SelectionEvent carrying the source widget and cancels the traversal.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Event;

import nortania.BaseAction;

final class ReturnKeyTraverseListener implements TraverseListener {
	private int modifierMask;
	private BaseAction action;

	ReturnKeyTraverseListener(int modifierMask, BaseAction action) {
		this.modifierMask = modifierMask;
		this.action = action;
	}

	public final void keyTraversed(TraverseEvent e) {
		if (e.detail != SWT.TRAVERSE_RETURN) {
			return;
		}

		// Only Shift, Control, Alt and Command are compared, so other state bits are ignored; for
		// example, a mask of 0 matches plain Return but not Ctrl+Return.
		int maskedStateMask;
		maskedStateMask = e.stateMask
				& (SWT.SHIFT | SWT.CONTROL | SWT.ALT | SWT.COMMAND);
		if (maskedStateMask != this.modifierMask) {
			return;
		}

		Event baseEvent;
		baseEvent = new Event();
		baseEvent.widget = e.widget;
		SelectionEvent selectionEvent;
		selectionEvent = new SelectionEvent(baseEvent);
		action.handleSelection(selectionEvent);

		// On a TraverseEvent, doit false cancels the traversal itself, such as a default-button
		// press, after the action has run.
		e.doit = false;
	}
}
