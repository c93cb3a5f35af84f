/*
 * Axis accessor that returns a point's x value; toString names the axis as x.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

final class XCoordinate implements PointCoordinate {

  public final int getCoordinate(@NotNull Point point) {
    return point.x;
  }

  @Override
  public final String toString() {
    return "x";
  }

}
