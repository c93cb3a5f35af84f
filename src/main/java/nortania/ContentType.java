/*
 * Fixed set of three content kinds, sorted by order (text, binary, none), shown by display name
 * and printed by key.
 */
package nortania;

import com.miratra.app.gui.SortKeyed;

public final class ContentType implements SortKeyed, Comparable {

  private final String key;
  private final String displayName;
  private final int order;
  public static final ContentType text;
  public static final ContentType binary;
  public static final ContentType none;

  private ContentType(String key, String displayName, int order) {
    this.displayName = displayName;
    this.key = key;
    this.order = order;
  }

  @Override
  public final String getSortKey() {
    return displayName;
  }

  @Override
  public final String toString() {
    return key;
  }

  @Override
  public final int compareTo(Object other) {
    ContentType whs = (ContentType) other;
    return IntCompare.compare(order, whs.order);
  }

  /**
   * Binary on either side wins; otherwise both sides must be none or text, and the result is text
   * even when both are none, so a pair where neither file exists reports text.
   */
  public static ContentType merge(ContentType leftType, ContentType rightType) {
    if (leftType == binary || rightType == binary) {
      return binary;
    } else {
      Assert2.check(leftType == none || leftType == text);
      Assert2.check(rightType == none || rightType == text);
      return text;
    }
  }

  static {
    text = new ContentType("text", "Text", 0);
    binary = new ContentType("binary", "Binary", 1);
    none = new ContentType("none", "None", 2);
  }
}
