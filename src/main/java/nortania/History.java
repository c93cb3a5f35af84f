/*
 * Keeps recent comparisons and merges, newest first, and stores them as XML. Adding an entry first
 * removes any equal one, puts the new one at the front, then drops everything past the given
 * history length. For compare entries that limit counts only entries of the same kind, files or
 * directories. The lists handed out are read-only copies or views, so all changes go through the
 * add and remove methods.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.jetbrains.annotations.NotNull;

public final class History implements Settings3 {
   private static final Logger logger = LoggerFactory.getLogger("nortania.history");
   private final List compareEntries = new ArrayList();
   private final List mergeEntries = new ArrayList();

   /**
    * A file that cannot be parsed is renamed via IoErrorHandler and a missing one is only logged;
    * both cases return an empty History.
    */
   public static History load(File path, Set fileModCounters) {
      try {
         XmlDocument document = XmlStore.parse(path);
         return (History)XmlStore.load(document, createSerializer(), XmlOptions.defaults());
      } catch (SettingsParseException e) {
         IoErrorHandler.renameCorruptFile(e, path, logger, fileModCounters);
      } catch (XmlParseException e) {
         IoErrorHandler.renameCorruptFile(e, path, logger, fileModCounters);
      } catch (FileNotFoundException e) {
         IoErrorHandler.logMissingFile(e, path, logger);
      }

      return new History();
   }

   public static void writeFile(String name, File value, SettingsWriter context) {
      // Stores the absolute path, so a relative File is resolved against the working directory
      // when written. A null File is written as a null string.
      context.writeString(name, value != null ? value.getAbsolutePath() : null);
   }

   public static File readFile(String name, SettingsReader context) throws SettingsParseException {
      String fileName = context.readString(name, (String)null);
      // A missing element gives null rather than a File.
      return fileName != null ? new File(fileName) : null;
   }

   History() {
   }

   public final List getMergeEntries() {
      // A read-only view of the live list, so it reflects later additions and removals.
      return Collections.unmodifiableList(mergeEntries);
   }

   public final List getEntries(boolean isFile, boolean isDirectory) {
      // A new list is filled and then wrapped, so the result is a snapshot that later changes to
      // the history do not alter. Passing both flags false gives an empty list.
      List entries = new ArrayList(compareEntries.size());
      Iterator iterator = compareEntries.iterator();

      while(iterator.hasNext()) {
         Object obj = iterator.next();
         CompareEntry entry;
         if ((entry = (CompareEntry)obj).isDirectory()) {
            if (isDirectory) {
               entries.add(entry);
            }
         } else if (isFile) {
            entries.add(entry);
         }
      }

      return Collections.unmodifiableList(entries);
   }

   public final void addCompareEntry(File left, File right, int historyLength) {
      addCompareEntryInternal(left, right, false);
      // Only file entries are counted. With a limit of 10 and 12 file entries, the last 2 are
      // removed and directory entries are untouched.
      Collection entriesToRemove = trim(this.getEntries(true, false), historyLength);
      compareEntries.removeAll(entriesToRemove);
   }

   public final void addDirectoryCompareEntry(File left, File right, int historyLength) {
      addCompareEntryInternal(left, right, true);
      Collection entriesToRemove = trim(this.getEntries(false, true), historyLength);
      compareEntries.removeAll(entriesToRemove);
   }

   public final void addMergeEntry(File left, File right, File merge, int historyLength) {
      MergeEntry entry = new MergeEntry(left, right, merge);
      // Removes an equal entry, if present, so the same three paths appear only once and move to
      // the front.
      mergeEntries.remove(entry);
      mergeEntries.add(0, entry);
      Collection entriesToRemove = trim(mergeEntries, historyLength);
      mergeEntries.removeAll(entriesToRemove);
   }

   public final void removeCompareEntries(Collection entries) {
      compareEntries.removeAll(entries);
   }

   public final void removeMergeEntries(Collection entries) {
      mergeEntries.removeAll(entries);
   }

   public final void save(File path) throws IOException {
      try {
         XmlDocument document = XmlStore.toDocument(this, "History", createSerializer());
         XmlStore.store(document, path, "UTF-8");
      } catch (SettingsParseException e) {
         throw new MissingElementException(e);
      }
   }

   // Returns the entries beyond the first maxLength ones.
   private static Collection trim(List entries, int maxLength) {
      // Example: with five entries and maxLength 3, the fourth and fifth are returned. A maxLength
      // of zero or less returns every entry, so the caller then removes all of them.
      List newEntries = new ArrayList();
      int skip = maxLength;
      Iterator iterator = entries.iterator();

      while(iterator.hasNext()) {
         Object entry = iterator.next();
         if (skip > 0) {
            --skip;
         } else {
            newEntries.add(entry);
         }
      }

      return newEntries;
   }

   private void addCompareEntryInternal(File left, File right, boolean directory) {
      CompareEntry entry = new CompareEntry(left, right, directory);
      // Removal uses CompareEntry.equals, so an earlier entry with the same paths in either order
      // is replaced by the new one.
      compareEntries.remove(entry);
      compareEntries.add(0, entry);
   }

   private static Mapping2 createSerializer() {
      // These are the element names used in the saved XML; each is paired with the factory that
      // creates empty instances while reading.
      MappingBuilder registry = new MappingBuilder();
      registry.register("History", History.class, new HistoryFactory());
      registry.register("CompareEntry", CompareEntry.class, new CompareEntryFactory());
      registry.register("MergeEntry", MergeEntry.class, new MergeEntryFactory());
      return registry;
   }

   public final void writeTo(@NotNull SettingsWriter context) {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         context.writeList("compareEntries", compareEntries);
         context.writeList("mergeEntries", mergeEntries);
      }
   }

   public final void readFrom(@NotNull SettingsReader context) throws SettingsParseException {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         // Fills the two final lists in place through the reader.
         context.readList("compareEntries", compareEntries);
         context.readList("mergeEntries", mergeEntries);
      }
   }
}
