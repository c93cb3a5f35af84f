/*
 * Clickable rectangle of one endpoint patch, tied to the band it belongs to and to the two edge
 * flags it was created with.
 */
package nortania;

import org.eclipse.swt.graphics.Rectangle;

final class ConnectorHitArea {
  private Rectangle area;
  private ConnectorBand band;
  private boolean leftEdge;
  private boolean rightEdge;

  ConnectorHitArea(Rectangle area, ConnectorBand band, boolean leftEdge, boolean rightEdge) {
    this.area = area;
    this.band = band;
    this.leftEdge = leftEdge;
    this.rightEdge = rightEdge;
  }

  final boolean containsPoint(int x, int y) {
    return this.area.contains(x, y);
  }

  /**
   * True only when exactly one flag is set. Left top patches (true, false) and right bottom
   * patches (false, true) report removal. Left bottom patches (true, true) and right top patches
   * (false, false) do not.
   */
  public final boolean isRemoval() {
    if (this.leftEdge) {
      if (!this.rightEdge) {
        return true;
      }
    } else if (this.rightEdge) {
      return true;
    }

    return false;
  }

  public final Object getLeftItem() {
    return this.band.leftRange.item;
  }

  public final Object getRightItem() {
    return this.band.rightRange.item;
  }
}
