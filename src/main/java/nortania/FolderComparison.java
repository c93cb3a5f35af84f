/*
 * Preview presenter for a folder comparison that shows one file pair at a time and refreshes it
 * when that pair changes. At construction it hooks into the enclosing toggle option, the item
 * table and the change notifier. Notifications for the current item, and every final resume, queue
 * a PreviewUpdater on the UI thread. Content for each item comes from a CompareTask built with the
 * shared lock registry, side sources and options. Navigation steps through the table's items to
 * the next modified, non-forced comparison and selects it.
 */
package nortania;

import java.util.List;

public final class FolderComparison extends ComparePresenter
                implements
                    ComparisonListener {

    private final com.miratra.app.gui.BusyIndicator view;

    private final FileLockRegistry locks;

    private final CompareSide leftSource;

    private final CompareSide rightSource;

    private final DialogOwner options;

    /**
     * The table's item order drives navigation, and its selection drives showFirstSelected.
     */
    final ComparisonTable itemList;

    public FolderComparison(final ViewContext context,
                       final PlatformFactory platformFactory,
                       final ChangeNotifier notifier,
                       final FileLockRegistry locks,
                       final CompareSide left,
                       final CompareSide right,
                       final DialogOwner options,
                       final ComparisonTable itemList,
                       final ToggleOption enclosing,
                       final com.miratra.app.gui.BusyIndicator view) {
        // Java requires the superclass call first, so the null checks below run only after the
        // superclass has already received context and factory.
        super(false, null, context,
                        platformFactory);
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (platformFactory == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (notifier == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (locks == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (left == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (right == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        if (options == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        }
        if (itemList == null) {
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        }
        if (enclosing == null) {
            throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
        }
        if (view == null) {
            throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
        }
        this.view = view;
        // The option listener is refreshed once right away, while itemList, locks, the sides and
        // options are still unassigned.
        OptionListener l = new PreviewOptionListener(this, enclosing);
        enclosing.addListener(l);
        l.refresh();

        this.itemList = itemList;
        this.locks = locks;
        this.leftSource = left;
        this.rightSource = right;
        this.options = options;

        itemList.addListener(new PreviewTableListener(this, itemList));
        // Registered last, so notifier callbacks start only after every field is set.
        notifier.addListener(this);
    }

    @Override
    public final boolean isBusy() {
        return view.isBusy();
    }

    public final void itemChanged(final FileComparison2 source,
                                final boolean force,
                                final boolean suspended) {
        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Changes to any other item are dropped. The match is by identity, not isSameItem, and the
        // force and suspended flags play no part here.
        if (source != getCurrentItem()) {
            return;
        }
        scheduleUpdate();
    }

    public final void changesResumed() {
        com.miratra.app.gui.UiThread.assertUiThread();
        // changesResumed must be called on the UI thread.
        scheduleUpdate();
    }

    public final void refreshView() {
        getView().refresh();
    }

    private void scheduleUpdate() {
        // The update is queued on the UI thread instead of running in the caller; itemChanged is
        // reached from fireChanged, which still holds the notifier's lock.
        com.miratra.app.gui.UiThread.runLater(new PreviewUpdater(this));
    }

    @Override
    protected final boolean isSameItem(final Object oldItem,
                                        final Object newItem) {
        FileComparison2 from = (FileComparison2) oldItem;
        FileComparison2 to = (FileComparison2) newItem;
        if (from == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (to == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Two items count as the same when their resource paths are equal, even if they are
        // different objects.
        return from.getResourcePath().equals(to.getResourcePath());
    }

    @Override
    protected final ComparisonProvider createProvider(
                                                                 final Object item) {
        FileComparison2 source = (FileComparison2) item;
        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return new CompareTask(source, this.locks,
                        this.leftSource, this.rightSource, this.options);
    }

    @Override
    protected final Object getItemAt(final int increment) {
        List list = itemList.getItems();
        // If there is no current item, or it is absent from the list, indexOf gives -1 and
        // navigation returns null without selecting anything.
        int current = list.indexOf(this.getCurrentItem());
        if (current < 0) {
            return null;
        }
        int max = list.size() - 1;

        // The search starts at the neighbour in the direction of increment and keeps stepping by
        // increment while Assert2.isInRange accepts the index against 0 and the last index. For
        // example, with current 3 and increment 1, it tries 4, then 5, and so on.
        for (int index = current + increment; Assert2.isInRange(
                        0L,
                        index, max); index += increment) {
            FileComparison2 comparison = (FileComparison2) list.get(index);
            // Only modified pairs that are not forced are stopping points. The first match is
            // selected in the table before it is returned.
            if (comparison.getStatus() == FileStatus.modified
                            && !comparison.isForced()) {
                this.itemList.select(comparison);
                return comparison;
            }
        }
        return null;
    }

    // Shows the first selected comparison (or nothing) scrolled to its first change.
    static void showFirstSelected(final FolderComparison comparison) {
        comparison.showItem(comparison.itemList.getSelectedItems().size() > 0
                        ? (FileComparison2) comparison.itemList.getFirstSelectedItem()
                        : null, ChangeNavigation.TO_FIRST_CHANGE);
    }

}
