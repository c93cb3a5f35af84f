/*
 * Supplies empty Settings objects, registered under the "Preferences" element.
 */
package nortania;

final class SettingsFactory implements SettingsFactory3 {
   public final Settings3 create() {
      return new Settings();
   }
}
