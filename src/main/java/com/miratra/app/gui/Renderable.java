/*
 * Something of fixed width and height that draws itself at a point during a paint event.
 */
package com.miratra.app.gui;

import org.eclipse.swt.widgets.Event;

public interface Renderable {

    void draw(int x, int y, int height, Event evt);

    int getWidth();

    int getHeight();
}
