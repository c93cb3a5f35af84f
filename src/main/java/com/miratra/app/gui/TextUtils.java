package com.miratra.app.gui;

/**
 * Text helpers for widgets.
 */
public final class TextUtils {
    private TextUtils() {
    }

    /**
     * The text for a label: each '&' doubled, so SWT shows it instead of taking it as a mnemonic.
     */
    public static String format(String text) {
        return text.replace("&", "&&");
    }
}
