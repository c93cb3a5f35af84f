package com.miratra.app.gui;

import org.eclipse.swt.SWT;

import nortania.Constants;
import nortania.Platform2;

public final class Accelerators {

    /**
     * Modifier used for accelerators: Command on macOS unless
     * <code>accelerators.enforceCtrl</code> is set, otherwise Ctrl.
     */
    public static int modifierMask = Platform2.isMacOs()
            && !Constants.getBoolean("accelerators.enforceCtrl", false) ? SWT.COMMAND
            : SWT.CONTROL;

    /**
     * Command on macOS, Alt elsewhere.
     */
    public static int getModifierMask() {
        // Ignores enforceCtrl and yields Alt, not Ctrl, outside macOS.
        return Platform2.isMacOs() ? SWT.COMMAND : SWT.ALT;
    }

}
