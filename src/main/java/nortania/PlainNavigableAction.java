package nortania;

public final class PlainNavigableAction extends ViewAction {
   public PlainNavigableAction(DiffView diffView) {
      super(diffView);
   }

   /**
    * Always enabled, whatever selection unit the view uses.
    */
   @Override
   protected final boolean isEnabledFor(NavigableView view) {
      return true;
   }

   @Override
   protected final void performOn(NavigableView view) {
      view.performPlainAction();
   }
}
