/*
 * Fills a merge dialog with its left, right and merge values and then starts the dialog's task
 * through the dialog's executor, choosing the callback described below.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class MergeAction implements ResultCallback2 {
   private MergeDialogContext owner;

   MergeAction(MergeDialogContext owner) {
      this.owner = owner;
   }

   public final void accept(@NotNull DialogOwner dialog) {
      if (dialog == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         // The dialog's file fields and their bound input fields are all set before execute is
         // called, so all three are in place when the task is handed over.
         owner.dialog.leftFile = owner.left;
         owner.dialog.rightFile = owner.right;
         owner.dialog.mergeFile = owner.merge;
         MergeDialog.bindValue(owner.dialog, owner.dialog.leftField, owner.left);
         MergeDialog.bindValue(owner.dialog, owner.dialog.rightField, owner.right);
         MergeDialog.bindValue(owner.dialog, owner.dialog.mergeField, owner.merge);
         // DialogCallback is used only if callBack is set, all three values are non-null and
         // MergeDialog.enabled holds. Otherwise NoOpCallback.NONE is used.
         owner.dialog.executor.execute(owner.dialog.task, owner.request, owner.callBack && owner.left.getValue() != null && owner.right.getValue() != null && owner.merge.getValue() != null && MergeDialog.enabled ? new DialogCallback(owner.dialog.executor, dialog) : NoOpCallback.NONE);
      }
   }
}
