/*
 * Four fixed comparison outcomes. compare picks one for a file pair, deciding existence itself and
 * leaving content to the ComparisonPolicy. Sorting uses order, which puts modified first, then
 * only-left, only-right, and unchanged last.
 */
package nortania;

import com.miratra.app.gui.SortKeyed;
import java.io.File;

public final class FileStatus implements SortKeyed, Comparable {

  /**
   * A side counts as absent when it is null or not a regular file; when both are absent the result
   * is unchanged, so a pair of directories never reaches the policy.
   */
  public static FileStatus compare(File leftFile, File rightFile, ComparisonPolicy comparisonPolicy, CompareOptions options) {
    FileStatus status;
    if (leftFile == null || !leftFile.isFile()) {
      if (rightFile != null && rightFile.isFile())
        status = onlyRight;
      else
        status = unchanged;
    } else if (rightFile == null || !rightFile.isFile()) {
      status = onlyLeft;
    } else {
      status = comparisonPolicy.compareFiles(leftFile, rightFile, options);
    }
    if (status == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return status;

  }

  private final String label;
  private final int order;
  /**
   * All three non-unchanged statuses share the changed category, so grouping by category merges
   * them.
   */
  private final StatusCategory category;
  public static final FileStatus onlyLeft;
  public static final FileStatus onlyRight;
  public static final FileStatus modified;
  public static final FileStatus unchanged;

  private FileStatus(String label, StatusCategory category, int order) {
    this.label = label;
    this.category = category;
    this.order = order;
  }

  @Override
  public final String getSortKey() {
    return label;
  }

  @Override
  public final int compareTo(Object other) {
    return IntCompare.compare(order, ((FileStatus) other).order);
  }

  @Override
  public final String toString() {
    return label;
  }

  public final StatusCategory getCategory() {
    return category;
  }

  static {
    onlyLeft = new FileStatus("Only Left", StatusCategory.changed, 1);
    onlyRight = new FileStatus("Only Right", StatusCategory.changed, 2);
    modified = new FileStatus("Modified", StatusCategory.changed, 0);
    unchanged = new FileStatus("Unchanged", StatusCategory.unchanged, 4);
  }
}
