package nortania;

public final class ConditionalAction extends ViewAction {
   public ConditionalAction(DiffView diffView) {
      super(diffView);
      if (diffView == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
   }

   /**
    * Both enablement and the action itself are left entirely to the view.
    */
   @Override
   protected final boolean isEnabledFor(NavigableView view) {
      return view.isConditionalActionEnabled();
   }

   @Override
   protected final void performOn(NavigableView view) {
      view.performConditionalAction();
   }
}
