package nortania;

public final class CheckedAction extends ViewAction {
  /**
   * Enablement is computed at construction so the initial state reflects the current view.
   */
  public CheckedAction(DiffView diffView) {
    super(diffView);
    this.updateEnabled();
  }

  @Override
  protected final boolean isEnabledFor(NavigableView view) {
    return view.isCheckedActionEnabled();
  }

  @Override
  protected final void performOn(NavigableView view) {
    view.performCheckedAction();
  }
}
