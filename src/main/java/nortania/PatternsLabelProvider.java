/*
 * Table column that shows each LanguageEntry row by its pattern string; a null row element throws.
 */
package nortania;

final class PatternsLabelProvider extends SortableColumn {
   PatternsLabelProvider(PatternsConfigurable patternsConfigurable, String string) {
      super(string);
   }

   @Override
   public final String getText(Object element) {
      LanguageEntry entry;
      if ((entry = (LanguageEntry)element) == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         return entry.getPatterns();
      }
   }
}
