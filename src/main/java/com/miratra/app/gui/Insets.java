package com.miratra.app.gui;

/**
 * Space inside a window's or dialog's edges, in pixels.
 */
public final class Insets {
    public final int top;
    public final int left;
    public final int bottom;
    public final int right;

    public Insets(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }
}
