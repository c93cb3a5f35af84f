package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Context menu of the right pane: copies the change under the mouse to the left side.
 */
final class TakeRightContributor extends MenuContributor {
	TakeRightContributor(@NotNull MergeViewBase right, @NotNull MergeViewBase left, DiffPanel view) {
		super(right, left, view, false);
	}

	@Override
	protected final String getLabel() {
		return "Take Right";
	}
}
