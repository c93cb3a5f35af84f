/*
 * Listens for focus on every control of one focus group; on focus gain it makes that group the
 * manager's active group and notifies each group change listener in list order.
 */
package com.miratra.app.gui;

import java.util.Iterator;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

final class FocusHandler implements FocusListener {
	private FocusGroup			group;
	private FocusGroupManager	manager;

	FocusHandler(FocusGroupManager parentManager, FocusGroup focusGroup) {
		super();
		this.manager = parentManager;
		this.group = focusGroup;
	}

	public final void focusGained(FocusEvent e) {
		if (FocusGroupManager.log.isDebugEnabled()) {
			FocusGroupManager.log.debug("Component " + group + " gained focus");
		}
		// Focus moving between controls of the same group triggers no notification.
		if (manager.activeGroup == group) {
			return;
		}
		manager.activeGroup = group;
		for (Iterator it = manager.listeners.iterator(); it.hasNext();) {
			( (GroupChangeListener) it.next()).onGroupChanged();
		}
	}

	/**
	 * Listeners are notified only while this handler's group is the active one.
	 */
	public final void focusLost(FocusEvent e) {
		if (FocusGroupManager.log.isDebugEnabled()) {
			FocusGroupManager.log.debug("Component " + group + " lost focus");
		}
		if (manager.activeGroup != group) {
			return;
		}
		manager.activeGroup = group;
		for (Iterator it = manager.listeners.iterator(); it.hasNext();) {
			( (GroupChangeListener) it.next()).onGroupChanged();
		}
	}
}
