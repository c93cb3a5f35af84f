package com.miratra.app.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Clears the cached theme result so the next check runs the commands again.
 */
final class ThemeResetListener implements Listener {

	// Forget the cached theme check when the system settings change.
	public final void handleEvent(Event event) {
		Boolean themeOfNull = null;
		GtkThemeUtils.cachedGtkTheme = themeOfNull;
	}
}
