package nortania;

import java.util.List;

import org.eclipse.swt.widgets.ScrollBar;
import org.jetbrains.annotations.NotNull;

/**
 * Drives several panels from one shared vertical scroll bar. Each panel is moved in proportion to
 * its own scrollable height, so panels of different lengths reach their ends together.
 */
public abstract class ScrollSynchronizer {
	private final List<ScrollPanel> panels;
	// set while the panels are moved from here, so their scroll events don't move them back
	private boolean scrolling;

	protected ScrollSynchronizer(@NotNull List<ScrollPanel> panels) {
		this.panels = panels;
	}

	@NotNull
	protected abstract ScrollBar getScrollBar();

	protected abstract boolean isScrollable();

	/**
	 * Maps value from [fromMin, fromMax] onto [toMin, toMax]. An empty source range maps to toMin.
	 */
	public static int interpolate(int value, int fromMin, int fromMax, int toMin, int toMax) {
		if (fromMax <= fromMin)
			return toMin;
		int clamped = Math.max(fromMin, Math.min(fromMax, value));
		return toMin + (int) ((long) (clamped - fromMin) * (toMax - toMin) / (fromMax - fromMin));
	}

	/**
	 * Sets the bar's range to the longest panel and keeps it at the current panel positions.
	 */
	public final void updateScrollBar() {
		ScrollBar bar = getScrollBar();
		int max = getMaximum();
		int thumb = Math.max(1, bar.getParent().getClientArea().height);
		int selection = panels.isEmpty() ? 0 : toBar(panels.get(0), max);
		bar.setValues(selection, 0, max + thumb, thumb, 16, thumb);
		bar.setEnabled(max > 0);
	}

	/**
	 * Moves every panel to the bar's current position.
	 */
	public final void resetScroll() {
		ScrollBar bar = getScrollBar();
		int max = bar.getMaximum() - bar.getThumb();
		int selection = bar.getSelection();
		scrolling = true;
		try {
			for (ScrollPanel panel : panels)
				panel.setTopPixel(interpolate(selection, 0, max, 0, panel.getMaxTopPixel()));
		}
		finally {
			scrolling = false;
		}
	}

	/**
	 * Follows the given panel: the bar and the other panels take its relative position.
	 */
	public final void scrollToPanel(@NotNull ScrollPanel source) {
		if (!isScrollable() || scrolling)
			return;
		ScrollBar bar = getScrollBar();
		int max = bar.getMaximum() - bar.getThumb();
		int selection = toBar(source, max);
		bar.setSelection(selection);
		scrolling = true;
		try {
			for (ScrollPanel panel : panels) {
				if (panel != source)
					panel.setTopPixel(interpolate(selection, 0, max, 0, panel.getMaxTopPixel()));
			}
		}
		finally {
			scrolling = false;
		}
	}

	/**
	 * Puts the bar at the target's position and moves the panels there.
	 */
	public final void scrollTo(@NotNull ChangeScrollTarget target) {
		ScrollBar bar = getScrollBar();
		int max = bar.getMaximum() - bar.getThumb();
		bar.setSelection(target.getSelection(max));
		resetScroll();
	}

	private int getMaximum() {
		int max = 0;
		for (ScrollPanel panel : panels)
			max = Math.max(max, panel.getMaxTopPixel());
		return max;
	}

	private static int toBar(ScrollPanel panel, int max) {
		return interpolate(panel.getTopPixel(), 0, panel.getMaxTopPixel(), 0, max);
	}
}
