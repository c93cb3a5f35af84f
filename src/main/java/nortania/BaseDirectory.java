/*
 * Resolves resource paths against one fixed root directory: the root path yields the root File
 * itself, and any other path yields a File for its path string beneath the root.
 */
package nortania;

import java.io.File;

public final class BaseDirectory {

  private final File root;

  public BaseDirectory(File root) {
    if (root == null)
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    else {
      this.root = root;
      return;
    }
  }

  public final File resolve(ResourcePath resourcePath) {
    if (resourcePath == null)
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null");
    if (resourcePath.isRoot()) {
      File root1;
      root1 = root;
      if (root1 == null) {
        throw new IllegalStateException(
            "@NotNull method must not return null");
      }
      return root1;
    } else {
      return new File(root, resourcePath.getPath());
    }

  }

  /**
   * False when the root is missing or is not a directory.
   */
  public final boolean isRootDirectory() {
    return root.isDirectory();
  }
}
