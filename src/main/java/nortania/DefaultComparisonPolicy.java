/*
 * A file is judged text or binary by the TextDetector, reading through a shared factory built once
 * in the static block. Two files are compared by existence, then length, then full content.
 */
package nortania;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;

public final class DefaultComparisonPolicy implements ComparisonPolicy {

  private final TextDetector contentMatcher;
  private static final ReaderFactory readerFactory;

  public DefaultComparisonPolicy(TextDetector detector) {
    if (detector == null) {
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    } else {
      contentMatcher = detector;
      return;
    }
  }

  @Override
  public final ContentType detectType(File resourcePath) throws IOException {
    if (!resourcePath.isFile()) {
      return ContentType.none;
    }
    Reader reader;
    reader = readerFactory.createReader(new BufferedInputStream(new FileInputStream(
        resourcePath)));
    try {
      if (contentMatcher.isText(reader)) {
        return ContentType.text;
      } else {
        return ContentType.binary;
      }
    } finally {
      reader.close();
    }
  }

  @Override
  public final FileStatus compareFiles(File leftFile, File rightFile, CompareOptions options) {
    boolean same;
    if (leftFile == rightFile) {
      same = true;
    } else if (leftFile == null || rightFile == null) {
      same = false;
    } else if (!leftFile.isFile() || !rightFile.isFile()) {
      same = false;
    } else if (leftFile.length() != rightFile.length()) {
      same = false;
    } else {
      FileContent leftContent = new FileContent(leftFile);
      FileContent rightContent = new FileContent(rightFile);
      same = Assert2.sameContent(leftContent, rightContent);
    }
    if (same)
      return FileStatus.unchanged;
    else
      return FileStatus.modified;
  }

  static {
    ReaderFactory fallback;
    fallback = new InputStreamReaderFactory();
    if (fallback == null)
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    else
      readerFactory = new EncodingStreamBase(fallback);
  }
}
