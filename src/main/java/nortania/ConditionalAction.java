/*
 * Action that forwards to the view's conditional action, and can apply only while the view reports
 * that action as enabled.
 */
package nortania;

public final class ConditionalAction extends NavigableViewAction {
   public ConditionalAction(DiffView diffView) {
      super(diffView);
      // The null check runs after super(diffView), so the superclass constructor has already
      // received the argument when it is rejected.
      if (diffView == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
   }

   @Override
   protected final boolean canApply(NavigableView view) {
      return view.isConditionalActionEnabled();
   }

   @Override
   protected final void apply(NavigableView view) {
      view.performConditionalAction();
   }
}
