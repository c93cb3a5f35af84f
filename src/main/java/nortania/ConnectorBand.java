/*
 * Immutable pairing of a left and a right line range with the two colors used to paint the
 * connector band between them. The constructor checks each argument in order and throws
 * IllegalArgumentException naming the position of the first null one.
 */
package nortania;

import org.eclipse.swt.graphics.Color;

public final class ConnectorBand {
  public final Color fillColor;
  public final Color lineColor;
  /**
   * The range drawn on the left edge of the canvas, holding the left node and its patch flags.
   */
  public final SideRange leftRange;
  public final SideRange rightRange;

  public ConnectorBand(Color fillColor, Color lineColor, SideRange leftRange, SideRange rightRange) {
    if (fillColor == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (lineColor == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else if (leftRange == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else if (rightRange == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    } else {
      this.fillColor = fillColor;
      this.lineColor = lineColor;
      this.leftRange = leftRange;
      this.rightRange = rightRange;
    }
  }
}
