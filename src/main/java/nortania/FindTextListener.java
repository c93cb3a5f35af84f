/*
 * Search listener for a find/replace dialog: it shows a message when no occurrence is left and
 * clears the dialog's finder. Before wrapping it asks the user, and runs the given continuation
 * only when they confirm. Both dialogs are parented to the find/replace dialog's owner.
 */
package nortania;

final class FindTextListener implements SearchListener {
   private FindReplaceDialog dialog;

   FindTextListener(FindReplaceDialog dialog) {
      this.dialog = dialog;
   }

   public final void notFound() {
      MessageDialog2.showMessage("Find Text", "No (more) occurrences have been found.", null, null, false, this.dialog.getOwner()).open(ResultListener.NONE);
      // Writes null into the dialog's finder field, dropping the search that just failed.
      this.dialog.finder = null;
   }

   public final void confirmWrap(boolean forward, Runnable continuation) {
      CheckBoxDialog confirmDialog = new CheckBoxDialog(MessageDialog.QUESTION, "Find Text", CommonUtils.getWrapMessage(forward), null, CommonUtils.getWrapYesLabel(forward), CommonUtils.getWrapNoLabel(forward), false, null, this.dialog.getOwner());
      confirmDialog.open(new SelectionHandler() {
         @Override
         protected final void onConfirm() {
            continuation.run();
         }
      });
   }
}
