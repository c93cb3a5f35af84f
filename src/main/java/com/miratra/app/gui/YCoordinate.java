/*
 * Axis accessor that returns a point's y value; toString names the axis as y.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

final class YCoordinate implements PointCoordinate {

  public final int getCoordinate(@NotNull Point point) {
    return point.y;
  }

  @Override
  public final String toString() {
    return "y";
  }

}
