/*
 * Supplies empty History objects for the serializer to fill.
 */
package nortania;

final class HistoryFactory implements SettingsFactory3 {
   public final Settings3 create() {
      return new History();
   }
}
