/*
 * Creates empty AcceleratorSettings for the serializer and turns file paths into short labels.
 */
package nortania;

import java.io.File;

class AcceleratorFactory implements SettingsFactory3 {
   public final Settings3 create() {
      return new AcceleratorSettings();
   }

   /**
    * The parent is shortened and cut to 25 characters while the name is kept whole. A file with no
    * parent has its absolute path cut to 30 instead.
    */
   public static String describe(File file) {
      String parent = file.getParent();
      if (parent == null) {
         return Strings.truncate(file.getAbsolutePath(), 30);
      } else {
         PathShortener pathShortener = PathShortener.getInstance();
         String shortenedPath = pathShortener.shorten(parent);
         return Strings.truncate(shortenedPath, 25) + File.separator + file.getName();
      }
   }
}
