package com.miratra.app.gui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Rectangle;

/**
 * Remembers where each kind of dialog was last placed, by key, for the run of the program.
 */
public final class DialogSettings {
    private final Map<String, Rectangle> bounds = new HashMap<String, Rectangle>();

    /**
     * The layout for the dialog stored under key; width is its least width in pixels.
     */
    public DialogLayout getLayout(String key, int width) {
        return new DialogLayout(this, key, width);
    }

    Rectangle getBounds(String key) {
        return bounds.get(key);
    }

    void setBounds(String key, Rectangle value) {
        bounds.put(key, value);
    }
}
