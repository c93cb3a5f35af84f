/*
 * Supplies new default EditorSettings instances for the settings mapping.
 */
package nortania;

final class EditorSettingsFactory implements SettingsFactory3 {
   public final Settings3 create() {
      return new EditorSettings();
   }
}
