package com.miratra.app.gui;

/**
 * Checks and shared resources for code that must run on the UI thread.
 */
public final class GuiSupport {
    private GuiSupport() {
    }

    public static void checkThread() {
        UiThread.assertUiThread();
    }

    public static AppFonts fonts() {
        return AppFonts.getInstance();
    }
}
