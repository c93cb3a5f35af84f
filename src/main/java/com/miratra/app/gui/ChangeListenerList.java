package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners of a value; each is told in the order added.
 */
public final class ChangeListenerList {
    private final List<ValueListener> listeners = new ArrayList<ValueListener>();

    public void add(ValueListener listener) {
        listeners.add(listener);
    }

    public void fireChanged(Object source) {
        for (ValueListener listener : new ArrayList<ValueListener>(listeners)) {
            listener.valueChanged(source);
        }
    }
}
