/*
 * Paints connector bands on the canvas and turns clicks on their endpoint patches into actions. On
 * each Paint event it fills a curved band for every ConnectorBand and outlines the band's top and
 * bottom edges at half alpha. It then draws the endpoint patches through the canvas and appends a
 * ConnectorHitArea for each one to the canvas's hitAreas list. Mouse events hit-test that list in
 * order. A plain left-button press remembers the area under the pointer. A release over that same
 * area runs every registered ConnectorAction with the band's two items and its removal flag.
 * Moving, entering and leaving the canvas switch the cursor.
 */
package nortania;

import java.util.Collection;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ConnectorMouseListener implements Listener {
  private DiffConnectorCanvas canvas;
  /**
   * Area under the pointer at the last plain press. It is cleared by presses that miss or use
   * another button or modifier, by releases elsewhere, and by enter or exit events.
   */
  private ConnectorHitArea hoveredArea;

  ConnectorMouseListener(DiffConnectorCanvas canvas) {
    this.canvas = canvas;
  }

  public final void handleEvent(Event event) {
    // Painting also adds the hit areas.
    if (event.type == SWT.Paint) {
      Point size = this.canvas.getSize();
      // Rightmost pixel column. The fill extends to width + 1 so it reaches the right border.
      int width = size.x - 1;
      GC gc = event.gc;
      Collection bands;
      // No bands have been set yet, so nothing is painted and no hit areas are added.
      if ((bands = this.canvas.bands) == null) {
        return;
      }

      gc.setAntialias(SWT.ON);

      // maxL and rightIdx hold the most flags set in any left range and in any right range (0 to 2
      // each).
      int maxL = 0;
      int rightIdx = 0;
      for (ConnectorBand band : (Collection<ConnectorBand>) bands) {
        maxL = Math.max(maxL, band.leftRange.countFlags());
        rightIdx = Math.max(rightIdx, band.rightRange.countFlags());
      }

      // Each flag reserves a 10-pixel column at its edge. On a 201-pixel-wide canvas (width 200)
      // with at most 2 left flags and 1 right flag, leftInset is 20, rightInset is 190 and midGap
      // is 105.
      int leftInset = maxL * 10;
      int rightInset = width - rightIdx * 10;
      // Both control points of each cubic sit at midGap, so the curves bend halfway between the
      // two insets.
      int midGap = (leftInset + rightInset) / 2;
      int patchW = 10;
      int hitAreaPadding = 0;

      for (ConnectorBand band : (Collection<ConnectorBand>) bands) {
        gc.setBackground(band.fillColor);
        int leftTop = band.leftRange.startLine;
        int leftBot = band.leftRange.endLine;
        int leftEnd = leftBot + 1;
        int rightTop = band.rightRange.startLine;
        int rightBot = band.rightRange.endLine;
        int rightEnd = rightBot + 1;
        Path path;
        (path = new Path(gc.getDevice())).moveTo((float)hitAreaPadding, (float)leftTop);
        path.lineTo((float)leftInset, (float)leftTop);
        path.cubicTo((float)midGap, (float)leftTop, (float)midGap, (float)rightTop, (float)rightInset, (float)rightTop);
        path.lineTo((float)(width + 1), (float)rightTop);
        path.lineTo((float)(width + 1), (float)rightEnd);
        path.lineTo((float)rightInset, (float)rightEnd);
        path.cubicTo((float)midGap, (float)rightEnd, (float)midGap, (float)leftEnd, (float)leftInset, (float)leftEnd);
        path.lineTo((float)hitAreaPadding, (float)leftEnd);
        path.close();
        gc.fillPath(path);
        path.dispose();
        // The current alpha is saved because both edge strokes are drawn at 128 and must not
        // affect later painting.
        int alpha = gc.getAlpha();
        gc.setAlpha(128);
        gc.setForeground(band.lineColor);
        (path = new Path(gc.getDevice())).moveTo((float)hitAreaPadding, (float)leftTop);
        path.lineTo((float)leftInset, (float)leftTop);
        path.cubicTo((float)midGap, (float)leftTop, (float)midGap, (float)rightTop, (float)rightInset, (float)rightTop);
        path.lineTo((float)width, (float)rightTop);
        gc.drawPath(path);
        path.dispose();
        (path = new Path(gc.getDevice())).moveTo((float)hitAreaPadding, (float)leftBot);
        path.lineTo((float)leftInset, (float)leftBot);
        path.cubicTo((float)midGap, (float)leftBot, (float)midGap, (float)rightBot, (float)rightInset, (float)rightBot);
        path.lineTo((float)width, (float)rightBot);
        gc.drawPath(path);
        path.dispose();
        gc.setAlpha(alpha);
        int leftH = leftBot - leftTop;
        Rectangle rect;
        // Patches are only drawn for ranges taller than zero, so a range whose startLine equals
        // endLine gets none.
        if (leftH > 0) {
          // When both left patches exist, this is passed as drawEndpoint's rightEdge argument. It
          // draws a one-pixel separator just right of each left patch.
          boolean bothLeft = band.leftRange.top && band.leftRange.bottom;
          if (band.leftRange.top) {
            // The top-flag patch sits in column 0. Its chevron apexes point right, and its hit
            // area flags (true, false) make it a removal.
            rect = new Rectangle(hitAreaPadding, leftTop, patchW, leftH);
            this.canvas.drawEndpoint(gc, rect, band.lineColor, Boolean.FALSE, false, bothLeft);
            this.canvas.hitAreas.add(new ConnectorHitArea(rect, band, true, false));
          }

          if (band.leftRange.bottom) {
            // The bottom-flag patch sits at x = 10 * (maxL - 1). That is x 10, beside the top
            // patch, when some left range has two flags. It is x 0 when maxL is 1.
            rect = new Rectangle(patchW * (maxL - 1), leftTop, patchW, leftH);
            this.canvas.drawEndpoint(gc, rect, band.lineColor, null, false, bothLeft);
            this.canvas.hitAreas.add(new ConnectorHitArea(rect, band, true, true));
          }
        }

        int rightH;
        if ((rightH = rightBot - rightTop) > 0) {
          boolean bothRight = band.rightRange.top && band.rightRange.bottom;
          if (band.rightRange.top) {
            // The top-flag patch on the right sits in the last 10-pixel column, and its chevron
            // apexes point left.
            rect = new Rectangle(width - patchW, rightTop, patchW, rightH);
            this.canvas.drawEndpoint(gc, rect, band.lineColor, Boolean.TRUE, bothRight, false);
            this.canvas.hitAreas.add(new ConnectorHitArea(rect, band, false, false));
          }

          if (band.rightRange.bottom) {
            // Placed at rightInset. That is width - 20, left of the top patch, when some right
            // range has two flags. It is width - 10 when the most is one.
            rect = new Rectangle(rightInset, rightTop, patchW, rightH);
            this.canvas.drawEndpoint(gc, rect, band.lineColor, null, bothRight, false);
            ConnectorHitArea hitArea = new ConnectorHitArea(rect, band, false, true);
            this.canvas.hitAreas.add(hitArea);
          }
        }
      }
    } else {
      ConnectorHitArea found;
      if (event.type != SWT.MouseMove && event.type != SWT.MouseEnter && event.type != SWT.MouseExit) {
        if (event.type == SWT.MouseDown) {
          found = null;
          // Only an unmodified left-button press can arm an area. Any other press clears the armed
          // one.
          if (isPlainClick(event)) {
            // The first area containing the point wins, in the order the areas were added during
            // painting.
            for (ConnectorHitArea area : (List<ConnectorHitArea>) this.canvas.hitAreas) {
              if (area.containsPoint(event.x, event.y)) {
                found = area;
                break;
              }
            }
          }

          this.hoveredArea = found;
        } else if (event.type == SWT.MouseUp) {
          // Releasing with another button or a modifier after a plain press cancels the pending
          // click without hit testing.
          if (this.hoveredArea != null && !isPlainClick(event)) {
            this.hoveredArea = null;
            return;
          }

          found = null;
          for (ConnectorHitArea area : (List<ConnectorHitArea>) this.canvas.hitAreas) {
            if (area.containsPoint(event.x, event.y)) {
              found = area;
              break;
            }
          }

          // The actions fire only when the release lands on the same hit area object that was
          // pressed. After firing, hoveredArea stays set.
          if (found != null && found == this.hoveredArea) {
            for (ConnectorAction action : this.canvas.actions) {
              action.perform(found.getLeftItem(), found.getRightItem(), found.isRemoval());
            }
          } else {
            this.hoveredArea = null;
          }
        }
      } else {
        found = null;
        for (ConnectorHitArea area : (List<ConnectorHitArea>) this.canvas.hitAreas) {
          if (area.containsPoint(event.x, event.y)) {
            found = area;
            break;
          }
        }

        // The lookup only decides the cursor. It does not arm an area.
        boolean overArea = found != null;
        // The hand cursor is shown over any patch. null restores the default cursor.
        this.canvas.setCursor(overArea ? this.canvas.getDisplay().getSystemCursor(SWT.CURSOR_HAND) : null);
        // Entering or leaving the canvas drops any pending press, so a release after the pointer
        // comes back fires nothing.
        if (event.type != SWT.MouseMove) {
          this.hoveredArea = null;
        }
      }
    }
  }

  private static boolean isPlainClick(Event event) {
    // Button 1 with no modifier keys held.
    return event.button == 1 && (event.stateMask & SWT.MODIFIER_MASK) == 0;
  }
}
