/*
 * Reports whether an SWT selection event hit a control that does not hold keyboard focus, but only
 * on Linux when lsb_release names Ubuntu and gconftool names the ambiance or radiance GTK theme.
 * The theme check runs those two shell commands once and stores the answer in a static Boolean.
 * The first call also registers a ThemeResetListener for SWT.Settings on that event's display.
 * That listener clears the cache, so the next call runs the commands again.
 */
package com.miratra.app.gui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

import nortania.Platform2;

/**
 * Detects selection events on unfocused controls when running with the
 * Ubuntu <i>ambiance</i> or <i>radiance</i> GTK theme.
 */
public final class GtkThemeUtils {
	/**
	 * Package-private so that ThemeResetListener can reset it; null means the theme has not been
	 * checked since startup or since the last settings change.
	 */
	static Boolean cachedGtkTheme = null;
	private static Listener focusListener = null;

	public static boolean isUnfocusableClick(@NotNull Event event) {
		Display display = event.display;
		if (display == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// The listener is added to the display of the first event only; later calls reuse it
		// whatever display their events come from.
		if (focusListener == null) {
			focusListener = new ThemeResetListener();
			display.addListener(SWT.Settings, focusListener);
		}

		if (cachedGtkTheme == null) {
			cachedGtkTheme = Boolean.valueOf(isUbuntuAmbiance());
		}

		if (cachedGtkTheme.booleanValue()) {
			int widgetEventState;
			widgetEventState = event.detail;
			boolean hasSelectionEvent =
					(widgetEventState & SWT.SELECTED) != 0;
			Control clickedButtonControl;
			// The widget is cast to Control, so a non-Control widget raises ClassCastException
			// here.
			clickedButtonControl = (Control) event.widget;
			boolean itemHasFocus = clickedButtonControl.isFocusControl();
			if (hasSelectionEvent && !itemHasFocus) {
				return true;
			}
			return false;
		}
		return false;
	}

	private static boolean isUbuntuAmbiance() {
		try {
			if (!Platform2.isLinux()) {
				return false;
			}

			// Both commands must match. The second one runs only when the first reports Ubuntu,
			// and any exception, for example a command that cannot be started, gives false.
			return commandOutputMatches("lsb_release -is", "ubuntu")
					&& commandOutputMatches("gconftool --get /desktop/gnome/interface/gtk_theme", "ambiance", "radiance");
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean commandOutputMatches(String command, String... expectedValues) throws IOException {
		Process process = Runtime.getRuntime().exec(command);

		BufferedReader reader;
		reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		try {
			StringBuilder builder;
			builder = new StringBuilder();

			String line;
			// Output lines are joined with no separator before the compare, so multi-line output
			// would have to match as one string; for example "Ubuntu" plus a newline becomes
			// "ubuntu".
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}

			String output;
			output = builder.toString().toLowerCase().trim();

			for (String expected : expectedValues) {
				if (expected.toLowerCase().trim().equals(output)) {
					return true;
				}
			}
			return false;
		} finally {
			// Runs even on the early return from the match loop, destroying the process and
			// closing all three of its streams.
			process.destroy();
			reader.close();
			process.getErrorStream().close();
			process.getOutputStream().close();
		}
	}
}
