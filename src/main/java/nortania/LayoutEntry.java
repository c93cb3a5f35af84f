/*
 * Records one measured cell: its pixel width and its hyperlinks, dirty until the column widths
 * shift those links into place.
 */
package nortania;

import java.util.List;

final class LayoutEntry
{
  final int width;
  final List links;
  boolean dirty;

  LayoutEntry(int width, List links) {
    this.dirty = true;
    if (links == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.width = width;
    this.links = links;
  }
}
