package nortania;

final class FindTextListener implements SearchListener {
   private FindReplaceDialog dialog;

   FindTextListener(FindReplaceDialog dialog) {
      this.dialog = dialog;
   }

   public final void notFound() {
      MessageDialogs.showMessage("Find Text", "No (more) occurrences have been found.", null, false, this.dialog.getOwner());
      FindReplaceDialog.access$200(this.dialog, null);
   }

   /**
    * The continuation runs only when the user confirms wrapping. Declining ends the search without
    * further notice.
    */
   public final void confirmWrap(boolean forward, Runnable continuation) {
      ConfirmDialog confirmDialog = new ConfirmDialog("Find Text", CommonUtils.getWrapMessage(forward), CommonUtils.getWrapYesLabel(forward), CommonUtils.getWrapNoLabel(forward), false, null, this.dialog.getOwner());
      confirmDialog.open(new SelectionHandler() {
         @Override
         protected final void onConfirm() {
            continuation.run();
         }
      });
   }
}
