package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells registered ChangeListeners that a model changed. Subclasses call notifyListeners.
 */
public class ChangeNotifier {

    private final List listeners = new ArrayList();

    public final void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Iterates a copy, so a listener may add or remove listeners.
     */
    public final void fire(Object source) {
        for (Object listener : listeners.toArray()) {
            ((ChangeListener) listener).onChange(source);
        }
    }

    public final void notifyListeners() {
        fire(this);
    }
}
