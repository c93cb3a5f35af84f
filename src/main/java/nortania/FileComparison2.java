/*
 * Diff-tree leaf for one file name under the left and right parent directories. refresh inspects
 * both files for status, content types, modification times and a size measure, then stores them
 * together under the object lock. It also clears the line change counts, which are set later
 * through setChanges. Every accessor synchronizes on the instance, so a reader never sees half of
 * a refresh.
 */
package nortania;

import java.io.File;
import java.io.IOException;

public final class FileComparison2 extends AbstractDiffNode implements NamedItem {

  private FileStatus status;
  private ContentType leftType;
  private Long leftTime;
  private ContentType rightType;
  private Long rightTime;
  private ChangeCounts changes;
  /**
   * True when the last setChanges call marked the pair as equal apart from line endings.
   */
  private boolean forced;
  private long sizeProduct;

  /**
   * True only when both times are known and the left one is later by a second or more, as the
   * table shows them. A missing side or equal times give false here and in isRightNewer.
   */
  public static boolean isLeftNewer(FileComparison2 p) {
    if ((p.leftTime != null && p.rightTime != null && p.leftTime / 1000 > p.rightTime / 1000))
      return true;
    else
      return false;
  }

  /**
   * Both times are truncated to whole seconds first: left 1999 ms and right 1000 ms both become 1,
   * so neither side counts as newer.
   */
  public static boolean isRightNewer(FileComparison2 p) {
    if ((p.leftTime != null && p.rightTime != null && p.leftTime / 1000 < p.rightTime / 1000))
      return true;
    else
      return false;
  }

  public FileComparison2(DirectoryNode parent, ResourcePath resourcePath, String displayName) {
    super(parent, resourcePath, displayName);
  }

  @Override
  public final File getLeftFile() {
    return new File(getParent().getLeftFile(), getResourcePath().getName());
  }

  @Override
  public final File getRightFile() {
    return new File(getParent().getRightFile(), getResourcePath().getName());
  }

  public final synchronized FileStatus getStatus() {
    return status;
  }

  public final synchronized boolean isForced() {
    return forced;
  }

  public final synchronized ContentType getContentType() {
    return ContentType.merge(leftType, rightType);
  }

  public final synchronized Long getLeftTime() {
    return leftTime;
  }

  public final synchronized Long getRightTime() {
    return rightTime;
  }

  public final synchronized ChangeCounts getChanges() {
    return changes;
  }

  public final synchronized long getSizeProduct() {
    return sizeProduct;
  }

  public final synchronized void markModified() {
    status = FileStatus.modified;
  }

  public final synchronized void clearChanges() {
    changes = null;
  }

  /**
   * The file system is read outside the lock, so slow I/O does not block readers; only the
   * assignments below are done atomically. An IOException from detectType leaves every field as it
   * was.
   */
  public final void refresh(CompareOptions options, ComparisonPolicy comparisonPolicy) throws IOException {
    File leftFile;
    File rightFile;
    FileStatus newStatus;
    ContentType newLeftType;
    ContentType newRightType;
    Long newLeftTime;
    Long newRightTime;
    long newLeftSize;
    long newRightSize;
    leftFile = getLeftFile();
    rightFile = getRightFile();
    newStatus = FileStatus.compare(leftFile, rightFile, comparisonPolicy, options);
    newLeftType = comparisonPolicy.detectType(leftFile);
    newRightType = comparisonPolicy.detectType(rightFile);
    newLeftTime = leftFile.isFile() ? new Long(leftFile.lastModified()) : null;
    newRightTime = rightFile.isFile() ? new Long(rightFile.lastModified()) : null;
    // A missing side gives size 0; for example, 100 and 400 bytes give a size measure of 10 × 20 =
    // 200, and a 0 on either side gives 0.
    newLeftSize = leftFile.isFile() ? leftFile.length() : 0L;
    newRightSize = rightFile.isFile() ? rightFile.length() : 0L;
    synchronized (FileComparison2.this) {
      status = newStatus;
      leftType = newLeftType;
      leftTime = newLeftTime;
      rightType = newRightType;
      rightTime = newRightTime;
      // Old counts no longer match the files, so they are dropped until ChangesBuilder runs again.
      changes = null;
      // geometric mean of both file sizes
      sizeProduct = Math.round(Math.sqrt(newLeftSize) * Math.sqrt(newRightSize));
    }
  }

  public final synchronized void setChanges(ChangeCounts changes, boolean forced) {
    this.changes = changes;
    this.forced = forced;
  }

  /**
   * Clears the parent's counts and nothing else; the parent is not refreshed.
   */
  public final synchronized void invalidateParent() {
    DirectoryNode parentNode;
    parentNode = getParent();
    if (parentNode != null) {
      parentNode.clearChanges();
    }
  }
}
