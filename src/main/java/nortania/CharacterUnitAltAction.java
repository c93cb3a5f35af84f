/*
 * Uses the same availability rule as the character action, enabled only while the view's selection
 * unit is characters, but runs the view's alternate character action.
 */
package nortania;

public final class CharacterUnitAltAction extends NavigableViewAction {
   public CharacterUnitAltAction(DiffView diffView) {
      super(diffView);
   }

   @Override
   protected final boolean canApply(NavigableView view) {
      return view.getSelectionUnit() == SelectionUnit.CHARACTERS;
   }

   @Override
   protected final void apply(NavigableView view) {
      view.performAlternateCharacterAction();
   }
}
