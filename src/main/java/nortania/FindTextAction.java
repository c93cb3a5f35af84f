/*
 * Opens a find dialog on the diff view's active view, then offers forward and backward tasks that
 * repeat the search with the finder the dialog produced. The finder is shared state: confirming
 * the dialog sets it, a not-found result clears it, and a task run while it is null calls invoke()
 * on this action instead of searching. A searching flag stops a new search while find is still
 * running. The action registers itself as a listener on the diff view and refreshes its own
 * enabled state together with that of both tasks.
 */
package nortania;

/**
* Action that opens the find dialog and provides tasks to find the next or
* previous occurrence.
*/
public final class FindTextAction extends NavigableViewAction {
   public FindTextAction(DiffView editor, FindSettingsProvider settingsProvider, DialogOwner searchContext) {
      super(editor);
      if (editor == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (settingsProvider == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else if (searchContext == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      } else {
         // The fields are assigned before createTask and updateEnabled run, because this class's
         // updateEnabled override reads both task fields.
         this.editor = editor;
         this.settingsProvider = settingsProvider;
         this.searchContext = searchContext;
         this.forwardTask = this.createTask(true);
         this.backwardTask = this.createTask(false);
         editor.addListener(this);
         this.updateEnabled();
      }
   }

   @Override
   protected final boolean canApply(NavigableView view) {
      return true;
   }

   @Override
   protected final void apply(NavigableView view) {
      // Assert2.notNull guards the active view. The dialog searches that view's search target,
      // using the provider's current settings and history size.
      NavigableView activeView = Assert2.notNull(this.editor.getActiveView());
      FindSettings settings = this.settingsProvider.getSettings();
      int historySize = this.settingsProvider.getHistorySize();
      final FindDialog dialog = new FindDialog(activeView.getSearchTarget(), settings, historySize, this.searchContext);
      dialog.open(new SelectionHandler() {
         @Override
         protected final void onConfirm() {
            // Confirming the dialog stores its finder and starts one forward search right away.
            FindTextAction.this.finder = dialog.getFinder();
            FindTextAction.this.search(true);
         }
      });
   }

   /**
    * Keeps both tasks' enabled state in step with this action whenever the action is re-evaluated.
    */
   @Override
   public final void updateEnabled() {
      super.updateEnabled();
      this.forwardTask.updateEnabled();
      this.backwardTask.updateEnabled();
   }

   public final BaseAction getForwardTask() {
      BaseAction task = this.forwardTask;
      if (task == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return task;
      }
   }

   public final BaseAction getBackwardTask() {
      BaseAction task = this.backwardTask;
      if (task == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return task;
      }
   }

   /**
    * Each task is enabled only when the base rule allows it and the diff view has an active view.
    * Running it without a finder calls invoke() on this action; with a finder it searches in the
    * direction fixed here.
    */
   private BaseAction createTask(final boolean forward) {
      return new BaseAction() {
         @Override
         protected final boolean computeEnabled() {
            return super.computeEnabled() && FindTextAction.this.editor.getActiveView() != null;
         }

         @Override
         protected final void perform() {
            if (FindTextAction.this.finder == null) {
               FindTextAction.this.invoke();
            } else {
               FindTextAction.this.search(forward);
            }
         }
      };
   }

   // Searches with the current finder unless a search is already running.
   private void search(boolean forward) {
      // A call that arrives while find is still running does nothing. The finally block resets the
      // flag even if find throws, so later searches are not blocked.
      if (!this.searching) {
         this.searching = true;

         try {
            NavigableView activeView = Assert2.notNull(this.editor.getActiveView());
            this.finder.find(activeView, forward, new SearchListener() {
               public final void notFound() {
                  MessageDialog2.showMessage("Find Text", "No (more) occurrences have been found.", null, null, false, FindTextAction.this.searchContext).open(ResultListener.NONE);
                  // Clearing the finder means the next task run calls invoke() instead of
                  // repeating a search that found nothing.
                  FindTextAction.this.finder = null;
               }

               // The continuation runs only if the user confirms the wrap dialog; otherwise
               // nothing further happens.
               public final void confirmWrap(boolean wrapForward, Runnable continuation) {
                  CheckBoxDialog confirmDialog = new CheckBoxDialog(MessageDialog.QUESTION, "Find Text", CommonUtils.getWrapMessage(wrapForward), null, CommonUtils.getWrapYesLabel(wrapForward), CommonUtils.getWrapNoLabel(wrapForward), false, null, FindTextAction.this.searchContext);
                  confirmDialog.open(new SelectionHandler() {
                     @Override
                     protected final void onConfirm() {
                        continuation.run();
                     }
                  });
               }
            });
         } finally {
            this.searching = false;
         }
      }
   }
   final DialogOwner searchContext;
   final DiffView editor;
   private final FindSettingsProvider settingsProvider;
   private final BaseAction forwardTask;
   private final BaseAction backwardTask;
   /**
    * Null until a find dialog is confirmed, and null again after a search reports no occurrence.
    */
   TextFinder finder;
   /**
    * True only while search is inside the finder.find call.
    */
   boolean searching;
}
