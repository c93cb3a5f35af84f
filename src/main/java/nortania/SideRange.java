/*
 * One side's vertical extent in a band, its two patch flags and the node it stands for. The
 * constructor orders the two lines, so startLine never exceeds endLine.
 */
package nortania;

public final class SideRange {
  public final boolean top;
  public final boolean bottom;
  public final int startLine;
  public final int endLine;
  public final Object item;

  public SideRange(boolean top, boolean bottom, int startLine, int endLine, Object item) {
    this.top = top;
    this.bottom = bottom;
    this.startLine = Math.min(startLine, endLine);
    this.endLine = Math.max(startLine, endLine);
    this.item = item;
  }

  /**
   * Number of flags set, 0 to 2. The painter reserves one 10-pixel column per flag at each edge.
   */
  final int countFlags() {
    int count = 0;
    if (this.top) {
      ++count;
    }

    if (this.bottom) {
      ++count;
    }

    return count;
  }
}
