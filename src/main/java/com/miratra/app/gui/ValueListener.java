package com.miratra.app.gui;

/**
 * Told that the value of its source changed.
 */
public interface ValueListener {
    void valueChanged(Object source);
}
