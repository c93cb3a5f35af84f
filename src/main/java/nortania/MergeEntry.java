/*
 * A remembered three-way merge of two input files and an output file. Like CompareEntry, it can
 * test whether its files still exist, build a label and persist itself as absolute path strings.
 * Unlike CompareEntry, its equality depends on which file is in which role.
 */
package nortania;

import java.io.File;
import org.jetbrains.annotations.NotNull;

public final class MergeEntry implements Settings3 {
   private File left;
   private File right;
   private File merge;

   public MergeEntry() {
   }

   public MergeEntry(File left, File right, File merge) {
      this.left = left;
      this.right = right;
      this.merge = merge;
   }

   @Override
   public final int hashCode() {
      // This hash is order-sensitive, matching equals: swapping left and right gives a different
      // entry, unlike in CompareEntry.
      return (left.hashCode() * 31 + right.hashCode()) * 31 + merge.hashCode();
   }

   @Override
   public final boolean equals(Object other) {
      if (other != null && this.getClass() == other.getClass()) {
         MergeEntry that = (MergeEntry)other;
         return IntCompare.equal(this.left, that.left) && IntCompare.equal(this.right, that.right) && IntCompare.equal(this.merge, that.merge);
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

   public final File getMerge() {
      return merge;
   }

   public final boolean hasMissingFile() {
      return isMissing(left) || isMissing(right) || isMissing(merge);
   }

   public final String getDescription() {
      // Example: "a.txt vs. b.txt to out.txt", with each path shortened by describe.
      return AcceleratorFactory.describe(left) + " vs. " + AcceleratorFactory.describe(right) + " to " + AcceleratorFactory.describe(merge);
   }

   private static boolean isMissing(File file) {
      // All three roles must be regular files, including the merge output; a directory or a path
      // that does not exist counts as missing.
      return !file.isFile();
   }

   public final void writeTo(@NotNull SettingsWriter context) {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         History.writeFile("left", left, context);
         History.writeFile("right", right, context);
         History.writeFile("merge", merge, context);
      }
   }

   public final void readFrom(@NotNull SettingsReader context) throws SettingsParseException {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         left = History.readFile("left", context);
         right = History.readFile("right", context);
         // An element absent from the file leaves its field null.
         merge = History.readFile("merge", context);
      }
   }
}
