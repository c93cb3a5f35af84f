/*
 * Finds the modal shells among the shells of the default display and closes or hides them. Both
 * actions run on the UI thread, which getDialogShells asserts before it reads the shells.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * Reaches every open dialog: the modal shells of the display.
 */
public final class DialogRegistry {
    private DialogRegistry() {
    }

    public static void closeAllDialogs() {
        Shell[] dialogs = getDialogShells();
        for (int i = 0; i < dialogs.length; i++) {
            // Closing one dialog can dispose other shells in this snapshot, such as its children,
            // so each is checked first.
            if (!dialogs[i].isDisposed()) {
                dialogs[i].close();
            }
        }
    }

    public static void hideAllDialogs() {
        Shell[] dialogs = getDialogShells();
        for (int i = 0; i < dialogs.length; i++) {
            if (!dialogs[i].isDisposed()) {
                dialogs[i].setVisible(false);
            }
        }
    }

    private static Shell[] getDialogShells() {
        UiThread.assertUiThread();
        java.util.List<Shell> dialogs = new java.util.ArrayList<Shell>();
        // Display.getShells lists every undisposed shell, child shells included.
        collect(org.eclipse.swt.widgets.Display.getDefault().getShells(), dialogs);
        return dialogs.toArray(new Shell[dialogs.size()]);
    }

    private static void collect(Shell[] shells, java.util.List<Shell> dialogs) {
        // A shell counts as a dialog when any of these three modal bits is set; modeless shells
        // are left alone.
        int modal = SWT.PRIMARY_MODAL | SWT.APPLICATION_MODAL | SWT.SYSTEM_MODAL;
        for (int i = 0; i < shells.length; i++) {
            if ((shells[i].getStyle() & modal) != 0 && !dialogs.contains(shells[i])) {
                dialogs.add(shells[i]);
            }
        }
    }
}
