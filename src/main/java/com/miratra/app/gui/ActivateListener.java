package com.miratra.app.gui;

import nortania.IntCompare;

/*
 * Selects the selection target as soon as its group is the active one.
 */
final class ActivateListener implements GroupChangeListener {
	
	private String	name;
	private SelectionTarget target;

	private FocusGroupManager	owner;

	ActivateListener(FocusGroupManager owner, String name, SelectionTarget target) {
		this.owner = owner;
		this.name = name;
		this.target = target;
	}

	/**
	 * Only ever selects. It is registered after all deactivate listeners, so the selection set
	 * here is not undone in the same round.
	 */
	public final void	onGroupChanged() {
		final boolean selected = IntCompare.equal(owner.getActiveName(), name);
		if (!selected) {
			return;
		}
		target.setSelected(true);
	}
}
