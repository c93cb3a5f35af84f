/*
 * Pairs a link's text with its pixel bounds in a cell's text layout, and rejects null for either
 * argument.
 */
package nortania;

import org.eclipse.swt.graphics.Rectangle;

final class Hyperlink
{
  /**
   * Its x is shifted in place as cell and column offsets become known.
   */
  final Rectangle bounds;
  private final String text;

  Hyperlink(Rectangle bounds, String text)
  {
    if (bounds == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (text == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.bounds = bounds;
    this.text = text;
  }

  @Override
  public final String toString()
  {
    return "Hyperlink " + this.text + " " + this.bounds;
  }
}
