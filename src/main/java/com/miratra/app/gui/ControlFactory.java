package com.miratra.app.gui;

/**
 * Something that builds its control on demand inside the given parent.
 */
public interface ControlFactory {
    Object createControl(Object parent);
}
