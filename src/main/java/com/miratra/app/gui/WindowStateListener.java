/*
 * Callbacks for a window becoming active, becoming inactive, or needing a refresh.
 */
package com.miratra.app.gui;

public interface WindowStateListener {

    void activate();

    void deactivate();

    void refresh();
}
