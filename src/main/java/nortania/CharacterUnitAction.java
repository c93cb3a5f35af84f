package nortania;

public final class CharacterUnitAction extends ViewAction {
   public CharacterUnitAction(DiffView diffView) {
      super(diffView);
   }

   /**
    * Enabled only while the view selects by characters.
    */
   @Override
   protected final boolean isEnabledFor(NavigableView view) {
      return view.getSelectionUnit() == SelectionUnit.CHARACTERS;
   }

   @Override
   protected final void performOn(NavigableView view) {
      view.performCharacterAction();
   }
}
