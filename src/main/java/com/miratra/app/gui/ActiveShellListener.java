package com.miratra.app.gui;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.Nullable;

/**
 * Told each time another shell of the display becomes active. Either shell may be null.
 */
public interface ActiveShellListener {

    void activeShellChanged(@Nullable Shell previous, @Nullable Shell active);
}
