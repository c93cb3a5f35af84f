package com.miratra.app.gui;

/**
 * Told by a ChangeNotifier that its sender changed.
 */
public interface ChangeListener {
    void onChange(Object sender);
}
