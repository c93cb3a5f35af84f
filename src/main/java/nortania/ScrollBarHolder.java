/*
 * Keeps a DiffPanel's scroll panels in step, taking the scroll bar from the panel's view and
 * allowing scrolling only while that view is collapsed.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.widgets.ScrollBar;
import org.jetbrains.annotations.NotNull;

final class ScrollBarHolder extends ScrollSynchronizer {
	private DiffPanel view;

	ScrollBarHolder(final DiffPanel view, @NotNull final List<ScrollPanel> panels) {
		super(panels);
		this.view = view;
	}

	@Override
	@NotNull
	protected final ScrollBar getScrollBar() {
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

	/**
	 * Lines that match face each other: the top line is carried through the change it lies in, in
	 * proportion where the two sides of the change differ in length.
	 */
	@Override
	protected final int mapTopPixel(@NotNull final ScrollPanel source, @NotNull final ScrollPanel target) {
		final DiffViewBase from = (DiffViewBase) source;
		final DiffViewBase to = (DiffViewBase) target;
		// The top as a fractional line number; a zero line height is treated as one, so the
		// division never divides by zero.
		final double line = (double) from.getTopPixel() / Math.max(1, from.getLineHeight());
		for (Object node : from == view.leftPane ? view.diffModel.getLeftChanges() : view.diffModel.getRightChanges()) {
			final Change change = (Change) node;
			final Integer start = from.getNavigation().getStartIndex(change);
			final Integer end = from.getNavigation().getEndIndex(change);
			final Integer otherStart = to.getNavigation().getStartIndex(change.getMirror());
			final Integer otherEnd = to.getNavigation().getEndIndex(change.getMirror());
			// Changes ending at or above the top line are skipped, as are any missing an index on
			// either side, so the first change ending below the top decides.
			if (start == null || end == null || otherStart == null || otherEnd == null || line >= end) {
				continue;
			}
			final double mapped = line < start ? otherStart + (line - start)
					: otherStart + (line - start) * (otherEnd - otherStart) / Math.max(1, end - start);
			return (int) Math.round(mapped * to.getLineHeight());
		}
		// With no change below the top, the base mapping applies.
		return super.mapTopPixel(source, target);
	}
}
