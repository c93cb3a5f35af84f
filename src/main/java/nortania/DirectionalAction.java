package nortania;

/**
 * Moves the view to the previous change when built with true and to the next otherwise, and is
 * available when the matching hasPrevious or hasNext holds; the view must be a MergeNavigation.
 */
public final class DirectionalAction extends NavigableViewAction {
	private final boolean forward;

	public DirectionalAction(final DiffView view, final boolean previous) {
		super(view);
		forward = previous;
	}

	@Override
	protected final boolean canApply(NavigableView e) {
		if (forward) {
			return ((MergeNavigation) e).hasPrevious();
		}
		return ((MergeNavigation) e).hasNext();
	}

	@Override
	protected final void apply(NavigableView e) {
		if (forward) {
			((MergeNavigation) e).gotoPrevious();
		}
		else {
			((MergeNavigation) e).gotoNext();
		}
	}
}
