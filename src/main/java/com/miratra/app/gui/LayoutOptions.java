package com.miratra.app.gui;

/**
 * How StyledLabelProvider places a cell's decoration; DEFAULT puts it at the left, centered
 * vertically.
 */
public final class LayoutOptions {
    public static final LayoutOptions DEFAULT = new LayoutOptions();

    private LayoutOptions() {
    }
}
