/*
 * Counts how the lines of one file pair differ and stores the counts in its FileComparison2. When
 * only one side is a regular file, all of its lines count as insertions (right only) or deletions
 * (left only); when neither side is, nothing is stored. With both present, the pair is diffed and
 * each changed range is classified. The totals go to setChanges, unless the check was requested
 * and the only difference is in line endings; then null counts and a true flag are stored.
 */
package nortania;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.util.List;

final class ChangesBuilder {

  private static final Logger log = LoggerFactory.getLogger("nortania.directory.changesBuilder");
  private final FileComparison2 comparison;

  public ChangesBuilder(FileComparison2 comparison) {
    if (comparison == null) {
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    } else {
      this.comparison = comparison;
      return;
    }
  }

  /**
   * toIgnore only decides whether the line-ending check runs. A DiffException ends the call
   * without touching the stored counts, and both files are closed on every path.
   */
  public final void build(boolean toIgnore) throws IOException {
    File leftFile;
    File rightFile;
    leftFile = comparison.getLeftFile();
    rightFile = comparison.getRightFile();
    if (!leftFile.isFile()) {
      if (!rightFile.isFile())
        return;
      int changesCount;
      changesCount = ChangesBuilder.readLines(rightFile).size();
      comparison.setChanges(new ChangeCounts(changesCount, 0, 0), false);
      return;
    }
    if (!rightFile.isFile()) {
      int changesCount;
      changesCount = ChangesBuilder.readLines(leftFile).size();
      comparison.setChanges(new ChangeCounts(0, changesCount, 0), false);
      return;
    }

    RandomAccessFile leftFileContent = new RandomAccessFile(leftFile, "r");
    RandomAccessFile rightFileContent;
    try {
      // If the right file cannot be opened, the already open left one is closed before the error
      // propagates.
      rightFileContent = new RandomAccessFile(rightFile, "r");
    } catch (IOException e) {
      leftFileContent.close();
      throw e;
    }
    List changedParts;
    boolean fileContentsEqual;
    try {
      log.debug(new StringBuilder("Starting building changes between ")
          .append(leftFile)
          .append(" ")
          .append(rightFile)
          .toString());
      DiffResult revision = DiffEngine.compute(new RandomAccessSource(
          leftFileContent),
          new RandomAccessSource(rightFileContent),
          DiffEngine.defaultSettings,
          16384,
          0.4D,
          new DiffMonitor(Assert2.getMonitorContext()),
          null);
      try {
        changedParts = revision.getChanges();
        // Read before dispose, since the result is released right after.
        fileContentsEqual = toIgnore && isTextIdentical(revision);
      } finally {
        revision.dispose();
      }
      log.debug("Finished building changes");
    } catch (DiffException unused) {
      return;
    } finally {
      leftFileContent.close();
      rightFileContent.close();
    }
    ChangeCounts changes;
    if (!fileContentsEqual) {
      int insertionsCount = 0;
      int deletionsCount = 0;
      int changesCount = 0;
      // Range ends are inclusive, so an empty side has end = start - 1. Example: left 5..7 against
      // right 5..8 gives sizes 3 and 4 and adds 4 to changesCount; left 10..9 against right 10..11
      // adds 2 insertions.
      for (DiffRange difference : (List<DiffRange>) changedParts) {
        int previousSize = difference.getLeftEnd() - difference.getLeftStart() + 1;
        int newSize = difference.getRightEnd() - difference.getRightStart() + 1;
        if (previousSize == 0) {
          insertionsCount += newSize;
        } else if (newSize == 0) {
          deletionsCount += previousSize;
        } else {
          changesCount += Math.max(previousSize, newSize);
        }
      }
      changes = new ChangeCounts(insertionsCount, deletionsCount, changesCount);
    } else {
      changes = null;
    }
    comparison.setChanges(changes, fileContentsEqual);
  }

  private static List readLines(File file) throws IOException {
    Reader reader = new FileReader(file);
    try {
      return new LineCollector().readLines(reader, new NoOpFilter());
    } finally {
      reader.close();
    }
  }

  // Both sides form a single change whose lines differ only in their line endings.
  private static boolean isTextIdentical(DiffResult differences) throws IOException {
    LineList leftMatches;
    LineList rightMatches;
    List<DiffRange> editList;
    editList = differences.getChanges();
    if (editList.size() != 1) {
      return false;
    }
    leftMatches = differences.getLeftLines();
    rightMatches = differences.getRightLines();
    if (leftMatches.getCount() != rightMatches.getCount()) {
      return false;
    }
    for (int lineIndex = 0; lineIndex < leftMatches.getCount(); lineIndex++) {
      Line leftLine = leftMatches.getLine(lineIndex);
      Line rightLine = rightMatches.getLine(lineIndex);
      byte[] leftData = leftLine.getBytes();
      byte[] rightData = rightLine.getBytes();
      // Lines must match in the index of their last byte before the break and in every byte up to
      // it; "ab\r\n" against "ab\n" both give 1 and compare equal.
      int leftEnd = findLineEnd(leftData);
      int rightEnd = findLineEnd(rightData);
      if (leftEnd != rightEnd) {
        return false;
      }
      for (int byteIndex = 0; byteIndex <= leftEnd; byteIndex++) {
        if (leftData[byteIndex] != rightData[byteIndex]) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Returns the index of the last byte before the first CR or LF, the last index when there is no
   * break, and -1 for a line that starts with a break or is empty.
   */
  private static int findLineEnd(byte[] data) {
    for (int index = 0; index < data.length; index++) {
      if (data[index] == '\r' || data[index] == '\n') {
        return index - 1;
      }
    }

    return data.length - 1;
  }
}
