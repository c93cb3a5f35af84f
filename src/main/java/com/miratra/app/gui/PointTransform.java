/*
 * Maps an object and a point to a result object, with both types left open.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;

public interface PointTransform {

  public abstract Object transform(Object obj, Point point);

}
