/*
 * Enables the menu button only while the base action is enabled and the owner has a menu, and on
 * perform pops that menu up at the owner's button.
 */
package com.miratra.app.gui;

import nortania.Assert2;
import nortania.BaseAction;

final class MenuButtonHelper extends BaseAction {
	private MenuSelectionControl	owner;

	MenuButtonHelper(MenuSelectionControl owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected final boolean computeEnabled() {
		if (!super.computeEnabled()) {
			// base false
			return false;
		}
		if (this.owner.menu == null) {
			// no menu set
			return false;
		}
		return true;
	}

	@Override
	protected final void perform() {

		Assert2.notNull(this.owner.menu);
		NativeCallback.showMenuAt(this.owner.button, this.owner.menu, false);

	}
}
