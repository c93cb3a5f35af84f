/*
 * Action that is always applicable and simply runs the view's plain action.
 */
package nortania;

public final class PlainNavigableAction extends NavigableViewAction {
   public PlainNavigableAction(DiffView diffView) {
      super(diffView);
   }

   @Override
   protected final boolean canApply(NavigableView view) {
      return true;
   }

   @Override
   protected final void apply(NavigableView view) {
      view.performPlainAction();
   }
}
