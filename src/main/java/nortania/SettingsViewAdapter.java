/*
 * Exposes the find settings and history size of a PreferencesState's editor settings through the
 * FindSettingsProvider interface.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class SettingsViewAdapter implements FindSettingsProvider {
   /**
    * Required at construction, where a null argument throws IllegalArgumentException, so this
    * field is never null.
    */
   private final PreferencesState settings;

   public SettingsViewAdapter(@NotNull PreferencesState settings) {
      if (settings == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.settings = settings;
      }
   }

   /**
    * Both getters go through settings.getEditorSettings() on every call. Nothing is cached here.
    */
   public final FindSettings getSettings() {
      return settings.getEditorSettings().getSettings();
   }

   public final int getHistorySize() {
      return settings.getEditorSettings().getHistorySize();
   }
}
