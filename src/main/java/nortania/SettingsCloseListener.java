/*
 * When the settings dialog is confirmed, calls notifyChanged on the view held by the opener.
 */
package nortania;

final class SettingsCloseListener extends SelectionHandler {
   private SettingsDialogOpener opener;

   SettingsCloseListener(SettingsDialogOpener settingsDialogOpener) {
      super();
      this.opener = settingsDialogOpener;
   }

   @Override
   protected final void onConfirm() {
      this.opener.view.notifyChanged();
   }
}
