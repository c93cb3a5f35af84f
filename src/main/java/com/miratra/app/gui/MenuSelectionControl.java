/*
 * Provides a button backed by a MenuButtonHelper action whose enabled state follows whether a menu
 * is set; the button is created once from that action, and disposing the button disposes the menu.
 */
package com.miratra.app.gui;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

import nortania.Assert2;
import nortania.BaseAction;
import nortania.Icons;

/**
 * A button that shows a menu. It is enabled only while a menu is set.
 */
public final class MenuSelectionControl implements ControlFactory {

	private final BaseAction helper;
	Button	button;

	Menu	menu;

	public MenuSelectionControl(@NotNull String text) {
		super();
		this.helper = new MenuButtonHelper(this);
		this.helper.setIcon(Icons.getEditorMenuChooserIcon());
		this.helper.setName(text);
		// Computed now so the action starts disabled, as no menu is set yet.
		this.helper.updateEnabled();
	}

	/**
	 * Replaces the menu; the previous one gets disposed.
	 */
	public final void setMenu(Menu menu) {
		disposeMenu();
		this.menu = menu;
		// Recomputes the enabled state, so passing null disables the button.
		this.helper.updateEnabled();
	}

	public final void setEnabled(boolean b) {
		this.helper.setAvailable(b);
	}

	final void disposeMenu() {
		if (this.menu != null) {
			this.menu.dispose();
		}
	}

	@NotNull
	public final Object createControl(@NotNull Object parent) {
		// Only one button per instance; a second call fails the check.
		Assert2.check(this.button == null);
		this.button = Assert2.createButton(this.helper, (Composite) parent);
		this.button.addDisposeListener(new MenuDisposeListener(this));
		return this.button;
	}

}
