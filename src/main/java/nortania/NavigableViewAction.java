/*
 * Binds an action to whichever text view of a DiffView is active, registering as that DiffView's
 * listener when constructed.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Action on the active view of a DiffView; disabled while there is none.
 */
public abstract class NavigableViewAction extends BaseAction {
	private final DiffView view;

	protected NavigableViewAction(@NotNull DiffView view) {
		this.view = view;
		view.addListener(this);
	}

	protected abstract boolean canApply(@NotNull NavigableView view);

	protected abstract void apply(@NotNull NavigableView view);

	@Override
	protected boolean computeEnabled() {
		NavigableView active = view.getActiveView();
		return active != null && canApply(active);
	}

	/**
	 * The active view and canApply are checked again here, so the action does nothing when no view
	 * qualifies at the moment it runs.
	 */
	@Override
	protected final void perform() {
		NavigableView active = view.getActiveView();
		if (active != null && canApply(active))
			apply(active);
	}
}
