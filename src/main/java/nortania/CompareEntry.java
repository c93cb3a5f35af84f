/*
 * A remembered comparison of two files or two directories, told apart by the directory flag.
 * Entries compare equal regardless of which side each path is on. An entry can check whether its
 * paths still exist as the right kind and can build a short label. It is saved as absolute path
 * strings plus the flag.
 */
package nortania;

import java.io.File;
import org.jetbrains.annotations.NotNull;

public final class CompareEntry implements Settings3 {
   private File left;
   private File right;
   private boolean directory;

   public CompareEntry() {
   }

   public CompareEntry(File left, File right, boolean directory) {
      this.left = left;
      this.right = right;
      this.directory = directory;
   }

   @Override
   public final int hashCode() {
      // Adding the two hashes makes the value independent of order, matching equals, which also
      // accepts swapped sides. For example, (a, b, false) and (b, a, false) are equal and hash
      // alike.
      return (left.hashCode() + right.hashCode()) * 31 + (directory ? 1 : 0);
   }

   @Override
   public final boolean equals(Object other) {
      if (other != null && this.getClass() == other.getClass()) {
         CompareEntry that = (CompareEntry)other;
         if (this.directory != that.directory) {
            return false;
         } else {
            // Tries the same pairing first and, failing that, the crossed pairing.
            return IntCompare.equal(this.left, that.left) && IntCompare.equal(this.right, that.right) ? true : IntCompare.equal(this.left, that.right) && IntCompare.equal(this.right, that.left);
         }
      } else {
         return false;
      }
   }

   public final File getLeft() {
      return left;
   }

   public final File getRight() {
      return right;
   }

   public final boolean isDirectory() {
      return directory;
   }

   public final boolean hasMissingFile() {
      return isMissing(left) || isMissing(right);
   }

   public final String getDescription() {
      String name;
      // For two files with the same name, such as "x/a.txt" and "y/a.txt", the label is "a.txt (x
      // vs. y)", with each parent passed through describe. In every other case both paths are
      // described and joined with " vs. ".
      return !directory && IntCompare.equal(name = left.getName(), right.getName()) ? name + " (" + AcceleratorFactory.describe(left.getParentFile()) + " vs. " + AcceleratorFactory.describe(right.getParentFile()) + ")" : AcceleratorFactory.describe(left) + " vs. " + AcceleratorFactory.describe(right);
   }

   private boolean isMissing(File file) {
      // A path that does not exist fails both isDirectory and isFile, so it counts as missing.
      if (directory) {
         if (!file.isDirectory()) {
            return true;
         }
      } else if (!file.isFile()) {
         return true;
      }

      return false;
   }

   public final void writeTo(@NotNull SettingsWriter context) {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         History.writeFile("left", left, context);
         History.writeFile("right", right, context);
         context.writeBoolean("directory", directory);
      }
   }

   public final void readFrom(@NotNull SettingsReader context) throws SettingsParseException {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         left = History.readFile("left", context);
         right = History.readFile("right", context);
         // The current flag is the default, so an entry without this element keeps the false set
         // by the no-argument constructor.
         directory = context.readBoolean("directory", directory);
      }
   }
}
