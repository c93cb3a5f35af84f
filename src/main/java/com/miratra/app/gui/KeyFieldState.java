package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared state of a group of options of which one is chosen: the options in the order they
 * were created.
 */
public final class KeyFieldState {
    private final List<Object> fields = new ArrayList<Object>();

    public void add(Object field) {
        fields.add(field);
    }

    public List<Object> getFields() {
        return fields;
    }
}
