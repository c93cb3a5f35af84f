/*
 * Layout helpers that keep per-control hints, an inset and a preferred size, in the control's data
 * under fixed keys. Size lookups prefer a stored preferred size over SWT's computed one. The
 * helpers also place a widget inside a box by alignment flags, and xAxis and yAxis let
 * axis-neutral code read either coordinate.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutUtils {
  public static final PointCoordinate xAxis = new XCoordinate();
  public static final PointCoordinate yAxis = new YCoordinate();

  public static
  @Nullable
  Point getInset(@NotNull Control widget) {
    // Any stored value that is not a Point, including none at all, reads as no inset.
    Object insetData = widget.getData("miratra.layout.inset");
    if (insetData instanceof Point) {
      return (Point) insetData;
    } else {
      return null;
    }
  }

  public static void setInset(@NotNull Control widget, @Nullable Point inset) {
    widget.setData("miratra.layout.inset", inset);
  }

  public static @NotNull Point requirePreferredSize(@NotNull Control widget) {
    return getLayoutSize(widget, true);
  }

  /**
   * The changed flag goes to Control.computeSize, where true asks SWT to drop cached layout data
   * before measuring; it has no effect when a size is stored.
   */
  public static @NotNull Point getLayoutSize(@NotNull Control widget, boolean changed) {
    Point preferredSize = getPreferredSize(widget);
    if (preferredSize == null) {
      preferredSize = computeSize(widget, changed);
    }
    return preferredSize;
  }

  public static @NotNull Point computeDefaultSize(@NotNull Control widget) {
    return computeSize(widget, true);
  }

  private static @NotNull Point computeSize(@NotNull Control widget, boolean changed) {
    return widget.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
  }

  public static @Nullable Point getPreferredSize(@NotNull Control widget) {
    Object sizeData = widget.getData("miratra.layout.preferredSize");
    if (sizeData instanceof Point) {
      return (Point) sizeData;
    } else {
      return null;
    }
  }

  /**
   * Stores the current size so later lookups keep returning it even if the contents change; an
   * already stored size is simply stored again.
   */
  public static void freezePreferredSize(@NotNull Control widget) {
    setPreferredSize(widget, requirePreferredSize(widget));
  }

  /**
   * After storing null, getPreferredSize returns null and sizes are computed again.
   */
  public static void setPreferredSize(@NotNull Control widget, @Nullable Point size) {
    widget.setData("miratra.layout.preferredSize", size);
  }

  /**
   * Centres by default, with alignLeft or alignTop pinning to the origin; right or bottom alone
   * pins to the far edge, and both together stretch to the available size. Example: origin 0,
   * available 100, width 40 gives x 30 centred, 0 left, 60 right, and width 100 with both. Odd
   * leftovers round toward the origin, and a widget wider than the space gets a negative offset.
   */
  public static void setBoundsAligned(@NotNull Control widget, int newWidth, int newHeight, int originX, int originY, int availWidth, int availHeight, boolean alignLeft, boolean alignRight, boolean alignTop, boolean alignBottom) {
    int rx = originX + (availWidth - newWidth) / 2;
    int ry = originY + (availHeight - newHeight) / 2;
    if (alignLeft) {
      rx = originX;
    }
    if (alignTop) {
      ry = originY;
    }
    if (alignRight) {
      if (alignLeft) {
        newWidth = availWidth;
      } else {
        rx = originX + availWidth - newWidth;
      }
    }
    if (alignBottom) {
      if (alignTop) {
        newHeight = availHeight;
      } else {
        ry = originY + availHeight - newHeight;
      }
    }
    widget.setBounds(rx, ry, newWidth, newHeight);
  }
}
