package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Context menu of the left pane: copies the change under the mouse to the right side.
 */
final class TakeLeftContributor extends MenuContributor {
	TakeLeftContributor(@NotNull MergeViewBase left, @NotNull MergeViewBase right, DiffPanel view) {
		super(left, right, view, true);
	}

	@Override
	protected final String getLabel() {
		return "Take Left";
	}
}
