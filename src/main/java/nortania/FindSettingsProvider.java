package nortania;

/**
 * Provides the find settings for find/replace actions.
 */
public interface FindSettingsProvider {
   FindSettings getSettings();

   /**
    * The history size is passed unchanged to the find dialog.
    */
   int getHistorySize();
}
