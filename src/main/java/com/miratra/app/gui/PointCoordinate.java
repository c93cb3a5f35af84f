/*
 * Reads one axis of a point, so code is written once for x and y.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

public interface PointCoordinate {

  int getCoordinate(@NotNull Point point);

}
