/*
 * Action that opens a new SettingsPage3 for the given view each time it runs, with a listener that
 * calls the view's notifyChanged once the dialog is confirmed. The view field is package-visible
 * so that listener can reach it.
 */
package nortania;

public final class SettingsDialogOpener extends BaseAction {
   private final DialogOwner settingsStore;
   final SettingsView view;

   public SettingsDialogOpener(SettingsView settingsView, DialogOwner settingsStore) {
      super();
      if (settingsView == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (settingsStore == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         this.view = settingsView;
         this.settingsStore = settingsStore;
      }
   }

   @Override
   protected final void perform() {
      SettingsPage3 page;
      (page = new SettingsPage3(this.view, this.settingsStore)).open(new SettingsCloseListener(this));
   }
}
