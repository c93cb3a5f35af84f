/*
 * Shows the find/replace dialog, and can apply only while the view selects by characters. It
 * registers itself as a listener on the diff view and computes its enabled state once at
 * construction.
 */
package nortania;

/**
 * Action that shows the find/replace dialog for the active view.
 */
public final class ReplaceAllAction extends NavigableViewAction {
  public ReplaceAllAction(DiffView diffView, FindSettingsProvider settingsProvider, DialogOwner searchContext) {
    super(diffView);
    if (diffView == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (settingsProvider == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else if (searchContext == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else {
      this.settingsProvider = settingsProvider;
      this.searchContext = searchContext;
      this.diffView = diffView;
      diffView.addListener(this);
      this.updateEnabled();
    }
  }

  @Override
  protected final boolean canApply(NavigableView view) {
    return view.getSelectionUnit() == SelectionUnit.CHARACTERS;
  }

  @Override
  protected final void apply(NavigableView view) {
    // The dialog is opened for the diff view's active view, read again here, and not for the view
    // argument passed in.
    NavigableView activeView = this.diffView.getActiveView();
    // Passes the settings provider and dialog owner unchanged, so the find/replace dialog shares
    // the same settings and histories as the find action.
    FindReplaceDialog.show(activeView, this.settingsProvider, this.searchContext);
  }
  private final DialogOwner searchContext;
  private final DiffView diffView;
  private final FindSettingsProvider settingsProvider;
}
