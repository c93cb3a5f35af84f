package com.miratra.app.gui;

/**
 * Told that a value or state changed.
 */
public interface ChangeHandler {
    void handle();
}
