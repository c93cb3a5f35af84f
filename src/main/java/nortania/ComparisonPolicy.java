/*
 * Strategy that classifies one file's content and compares two files into a FileStatus.
 */
package nortania;

import java.io.File;
import java.io.IOException;

public interface ComparisonPolicy {

  public abstract ContentType detectType(File file) throws IOException;

  public abstract FileStatus compareFiles(File file, File file1, CompareOptions options);
}
