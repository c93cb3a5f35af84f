/*
 * Always applicable. It opens a dialog preset to the view's current line and, on confirmation,
 * moves the view to the chosen line.
 */
package nortania;

/**
 * Action that asks for a line number and moves the view to that line.
 */
public final class GoToLineAction extends NavigableViewAction {
   public GoToLineAction(DiffView diffView, DialogOwner result) {
      super(diffView);
      if (diffView == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (result == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         this.result = result;
         this.updateEnabled();
      }
   }

   @Override
   protected final boolean canApply(NavigableView view) {
      return true;
   }

   @Override
   protected final void apply(final NavigableView view) {
      final GoToLineDialog dialog = new GoToLineDialog(view.getCurrentLine(), this.result);
      dialog.open(new SelectionHandler() {
         @Override
         protected final void onConfirm() {
            // The dialog value is reduced by one before goToLine, so entering 10 passes 9. The
            // dialog only accepts values of 1 or more, so the result is never negative.
            view.goToLine(dialog.getLineNumber() - 1);
         }
      });
   }
   private final DialogOwner result;
}
