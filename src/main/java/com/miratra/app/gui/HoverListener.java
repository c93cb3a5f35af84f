/*
 * Callback that receives the point, in the control's coordinates, where the mouse hovers.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;

public interface HoverListener {

    void onHover(Point point);
}
