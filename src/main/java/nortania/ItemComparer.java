package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Connector action that casts the before and after objects to Change and passes them, with the
 * target flag, to the inherited applyTake.
 */
final class ItemComparer extends BlockTaker implements ConnectorAction {
	public ItemComparer(@NotNull final DiffViewBase left, @NotNull final DiffViewBase right, @NotNull final FocusTracker focusTracker, @NotNull final FocusModeProvider focusMode) {
		super(left, right, focusTracker, focusMode);
	}

	@Override
	public final void perform(final Object before, final Object after, final boolean target2) {
		final Change left = (Change) before;
		final Change right = (Change) after;
		applyTake(left, right, target2);
	}
}
