/*
 * Supplies empty List32Settings objects for the serializer, registered under the "L" element.
 */
package nortania;

final class ListSettingsFactory implements SettingsFactory3 {
   public final Settings3 create() {
      return new List32Settings();
   }
}
