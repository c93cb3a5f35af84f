/*
 * Supplies empty MergeEntry objects for the serializer to fill.
 */
package nortania;

final class MergeEntryFactory implements SettingsFactory3 {
   public final Settings3 create() {
      return new MergeEntry();
   }
}
