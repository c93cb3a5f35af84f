package nortania;

import java.util.List;

import org.eclipse.swt.widgets.ScrollBar;
import org.jetbrains.annotations.NotNull;

/**
 * Supplies the view's shared scroll bar to the synchronizer for the given panels.
 */
final class ScrollBarHolder extends ScrollSynchronizer {
	private DiffPanel view;

	ScrollBarHolder(final DiffPanel view, @NotNull final List<ScrollPanel> panels) {
		super(panels);
		this.view = view;
	}

	@Override
	@NotNull
	protected final ScrollBar getScrollBar() {
		// A null scroll bar fails fast rather than reaching the synchronizer.
		final ScrollBar result = view.view.getScrollBar();
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	@Override
	protected final boolean isScrollable() {
		return view.view.isCollapsed();
	}
}
