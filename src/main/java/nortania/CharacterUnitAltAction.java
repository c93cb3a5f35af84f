package nortania;

public final class CharacterUnitAltAction extends ViewAction {
   public CharacterUnitAltAction(DiffView diffView) {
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
      view.performAlternateCharacterAction();
   }
}
