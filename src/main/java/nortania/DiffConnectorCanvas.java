/*
 * Double-buffered canvas that holds the current connector bands, the hit areas painted for them
 * and the actions run on a click. One ConnectorMouseListener handles painting and every mouse
 * event. setBands swaps the bands, clears the old hit areas and repaints at once. drawEndpoint
 * draws one patch's marker.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public final class DiffConnectorCanvas extends Canvas {
  private final ColorScheme model;
  /**
   * Filled by painting and read by mouse hit testing, in insertion order.
   */
  final List /* <ConnectorHitArea> */ hitAreas = new ArrayList();
  final List<ConnectorAction> actions = new ArrayList<ConnectorAction>();
  /**
   * Null until setBands is called. A null value paints nothing.
   */
  Collection /* <ConnectorBand> */ bands;

  public DiffConnectorCanvas(ColorScheme colorScheme, Composite parent) {
    super(parent, SWT.DOUBLE_BUFFERED);
    model = colorScheme;
    ConnectorMouseListener mouseListener = new ConnectorMouseListener(this);
    addListener(SWT.Paint, mouseListener);
    addListener(SWT.MouseMove, mouseListener);
    addListener(SWT.MouseEnter, mouseListener);
    addListener(SWT.MouseExit, mouseListener);
    addListener(SWT.MouseDown, mouseListener);
    addListener(SWT.MouseUp, mouseListener);
  }

  public final void setBands(Collection /* <ConnectorBand> */ bands) {
    this.bands = bands;
    hitAreas.clear();
    redraw();
    // update() forces the pending paint to run now instead of waiting for the event loop, so the
    // hit areas are rebuilt right away.
    update();
  }

  public final void addAction(ConnectorAction action) {
    // Every action runs, in registration order, on each completed click.
    actions.add(action);
  }

  // Draws an optional one-pixel edge line, then a cross (null) or a double chevron pointing by the flag.
  final void drawEndpoint(GC gc, Rectangle rect, Color bgColor, Boolean chevronRight, boolean leftEdge, boolean rightEdge) {
    // The left edge line wins when both flags are set. The right one is drawn just outside the
    // rectangle at x + width.
    if (leftEdge) {
      gc.setBackground(bgColor);
      gc.fillRectangle(rect.x, rect.y, 1, rect.height);
    } else if (rightEdge) {
      gc.setBackground(bgColor);
      gc.fillRectangle(rect.x + rect.width, rect.y, 1, rect.height);
    }

    gc.setForeground(model.getForeground());
    // For a rect at (0, 40) of size 10 by 20, the center is (5, 50). A cross then runs between (2,
    // 47) and (8, 53).
    int cx = rect.x + rect.width / 2;
    int cy = rect.y + rect.height / 2;
    if (chevronRight == null) {
      int x0 = cx - 3;
      int x1 = cx + 3;
      int y0 = cy - 3;
      int y1 = cy + 3;
      gc.drawLine(x0, y0, x1, y1);
      gc.drawLine(x0, y1, x1, y0);
    } else {
      boolean flip = chevronRight.booleanValue();
      int x0 = cx - 3;
      int x1 = cx + 3;
      // The two chevrons span cx - 3 to cx and cx to cx + 3. They form one double chevron 6 pixels
      // wide.
      int x0_ = x0 + 3;
      int x1_ = x1 - 3;
      int y0 = cy - 3;
      int y1 = cy + 3;
      drawChevron(gc, x0, x1_, y0, cy, y1, flip);
      drawChevron(gc, x0_, x1, y0, cy, y1, flip);
    }
  }

  /**
   * With flip true the apex sits at x0, pointing left. With flip false it sits at xm, pointing
   * right.
   */
  private static void drawChevron(GC gc, int x0, int xm, int y0, int cy, int y1, boolean flip) {
    if (flip) {
      gc.drawPolyline(new int[]{xm, y0, x0, cy, xm, y1});
    } else {
      gc.drawPolyline(new int[]{x0, y0, xm, cy, x0, y1});
    }
  }
}
