package com.miratra.app.gui;

import nortania.IntCompare;

/*
 * Deselects the selection target as soon as its group is no longer the active one.
 */
final class DeactivateListener implements GroupChangeListener {
	
	private String	name;
	private SelectionTarget target;

	private FocusGroupManager	owner;

	DeactivateListener(FocusGroupManager owner, String name, SelectionTarget target) {
		this.owner = owner;
		this.name = name;
		this.target = target;
	}

	/**
	 * Only ever deselects and leaves selecting to ActivateListener. It runs on every change, so an
	 * already deselected target is set to false again.
	 */
	public final void	onGroupChanged() {
		final boolean selected = IntCompare.equal(owner.getActiveName(), name);
		if (selected) {
			return;
		}
		target.setSelected(false);
	}
}
