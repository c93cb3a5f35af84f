/*
 * Records the editor's modification count and registers a VersionUpdater to keep it current.
 * attach scrolls to the view and rebuilds the refresher only when the count is unchanged.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class VersionTracker implements EditorAware {
	private DiffPanel view;
	long version;

	VersionTracker(final DiffPanel view, @NotNull final DiffViewBase editor) {
		this.view = view;
		version = -1L;
		version = editor.getModificationCount();
		editor.addScrollListener(this);
		editor.addLineListener(new VersionUpdater(this, view, editor));
	}

	@Override
	public final void attach(@NotNull final StyledTextView view) {
		this.view.scrollSynchronizer.scrollToPanel((MergeViewBase) view);
		final long current = view.getModificationCount();
		if (version == current) {
			this.view.refresher.rebuild();
			return;
		}
		version = current;
	}
}
