/*
 * Action whose availability follows the view's checked-action flag; the constructor calls
 * updateEnabled so the state is computed at construction.
 */
package nortania;

public final class CheckedAction extends NavigableViewAction {
  public CheckedAction(DiffView diffView) {
    super(diffView);
    this.updateEnabled();
  }

  @Override
  protected final boolean canApply(NavigableView view) {
    return view.isCheckedActionEnabled();
  }

  @Override
  protected final void apply(NavigableView view) {
    view.performCheckedAction();
  }
}
