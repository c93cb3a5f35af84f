package com.miratra.app.gui;

import org.eclipse.swt.widgets.Menu;

/**
 * Accepts a menu.
 */
public interface MenuHolder {

	/**
	 * Implemented by anything that can take a menu to show.
	 */
	void setMenu(Menu menu);
}
