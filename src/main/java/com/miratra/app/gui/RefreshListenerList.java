package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The RefreshListeners of one source. A listener may add or remove listeners while it is told.
 */
public final class RefreshListenerList {
    private final List listeners = new ArrayList();

    public synchronized void addListener(@NotNull RefreshListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(@NotNull RefreshListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners(@NotNull Object source) {
        Object[] copy;
        synchronized (this) {
            copy = listeners.toArray();
        }
        for (int i = 0; i < copy.length; i++) {
            ((RefreshListener) copy[i]).refresh(source);
        }
    }
}
