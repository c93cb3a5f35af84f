/*
 * Holds three keystroke mappings, for file compare, file merge and directory compare, and persists
 * them as XML. load parses a file through the mapping from createSerializer, which fills the
 * fields via readFrom. save builds a document via writeTo and writes it as UTF-8. A field absent
 * from the file stays null until its getter creates an empty mapping, so callers should read
 * through the getters rather than the fields.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;
import org.jetbrains.annotations.NotNull;

public final class AcceleratorSettings implements Settings3 {
   private static final Logger logger = LoggerFactory.getLogger("nortania.accelerators");
   private KeyStrokeMapping fileCompareAccelerators;
   private KeyStrokeMapping fileMergeAccelerators;
   private KeyStrokeMapping directoryCompareAccelerators;

   @NotNull
   public static AcceleratorSettings load(@NotNull File path, Set fileModCounters) {
      if (path == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (fileModCounters == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         try {
            XmlDocument document = XmlStore.parse(path);
            // The cast throws ClassCastException when the document's root maps to another class;
            // it is caught below and handled like a parse error.
            AcceleratorSettings ret = (AcceleratorSettings)XmlStore.load(document, createSerializer(), XmlOptions.defaults());
            if (ret == null) {
               throw new IllegalStateException("@NotNull method must not return null");
            }

            return ret;
         } catch (ClassCastException e) {
            IoErrorHandler.renameCorruptFile(e, path, logger, fileModCounters);
         } catch (SettingsParseException e) {
            IoErrorHandler.renameCorruptFile(e, path, logger, fileModCounters);
         } catch (XmlParseException e) {
            IoErrorHandler.renameCorruptFile(e, path, logger, fileModCounters);
         } catch (FileNotFoundException e) {
            IoErrorHandler.logMissingFile(e, path, logger);
         }

         return new AcceleratorSettings();
      }
   }

   AcceleratorSettings() {
   }

   @NotNull
   public final KeyStrokeMapping getFileCompareAccelerators() {
      if (fileCompareAccelerators == null) {
         fileCompareAccelerators = new KeyStrokeMapping();
      }

      KeyStrokeMapping ret = fileCompareAccelerators;
      if (ret == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return ret;
      }
   }

   @NotNull
   public final KeyStrokeMapping getFileMergeAccelerators() {
      if (fileMergeAccelerators == null) {
         fileMergeAccelerators = new KeyStrokeMapping();
      }

      KeyStrokeMapping ret = fileMergeAccelerators;
      if (ret == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return ret;
      }
   }

   @NotNull
   public final KeyStrokeMapping getDirectoryCompareAccelerators() {
      if (directoryCompareAccelerators == null) {
         directoryCompareAccelerators = new KeyStrokeMapping();
      }

      KeyStrokeMapping ret = directoryCompareAccelerators;
      if (ret == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return ret;
      }
   }

   /**
    * Writes the document under an "Accelerators" root. A SettingsParseException from building it
    * is rethrown wrapped in MissingElementException, while I/O errors from storing propagate as
    * IOException.
    */
   public final void save(@NotNull File path) throws IOException {
      if (path == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         try {
            XmlDocument document = XmlStore.toDocument(this, "Accelerators", createSerializer());
            XmlStore.store(document, path, "UTF-8");
         } catch (SettingsParseException e) {
            throw new MissingElementException(e);
         }
      }
   }

   /**
    * A new registry is built on each call. It maps the "AllAccelerators" element to this class
    * with its factory, and KeyStrokeMapping.registerTypes adds the types that class needs.
    */
   private static Mapping2 createSerializer() {
      MappingBuilder registry = new MappingBuilder();
      registry.register("AllAccelerators", AcceleratorSettings.class, new AcceleratorFactory());
      KeyStrokeMapping.registerTypes(registry);
      return registry;
   }

   /**
    * Writes the fields as they stand, so a mapping whose getter was never called is passed as
    * null.
    */
   public final void writeTo(@NotNull SettingsWriter context) {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         context.writeObject("fileCompareAccelerators", fileCompareAccelerators);
         context.writeObject("fileMergeAccelerators", fileMergeAccelerators);
         context.writeObject("directoryCompareAccelerators", directoryCompareAccelerators);
      }
   }

   /**
    * A null default means a missing element leaves its field null; the getters then replace it
    * with an empty mapping.
    */
   public final void readFrom(@NotNull SettingsReader context) throws SettingsParseException {
      if (context == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         fileCompareAccelerators = (KeyStrokeMapping)context.readObject("fileCompareAccelerators", (Settings3)null);
         fileMergeAccelerators = (KeyStrokeMapping)context.readObject("fileMergeAccelerators", (Settings3)null);
         directoryCompareAccelerators = (KeyStrokeMapping)context.readObject("directoryCompareAccelerators", (Settings3)null);
      }
   }
}
