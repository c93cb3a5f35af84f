package nortania;

import java.util.List;

import org.eclipse.swt.widgets.ScrollBar;
import org.jetbrains.annotations.NotNull;

/**
 * Drives several panels from one shared vertical scroll bar. The bar follows a panel in proportion
 * to its scrollable height; the other panels follow it as mapTopPixel says.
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
	 * Moves the first panel to the bar's current position, and the others to match it.
	 */
	public final void resetScroll() {
		ScrollBar bar = getScrollBar();
		int max = bar.getMaximum() - bar.getThumb();
		int selection = bar.getSelection();
		scrolling = true;
		try {
			for (ScrollPanel panel : panels)
				panel.setTopPixel(panel == panels.get(0) ? interpolate(selection, 0, max, 0, panel.getMaxTopPixel()) : mapTopPixel(panels.get(0), panel));
		}
		finally {
			scrolling = false;
		}
	}

	/**
	 * Follows the given panel: the bar takes its relative position, the other panels show what
	 * matches its top.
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
					panel.setTopPixel(mapTopPixel(source, panel));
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

	/**
	 * The top pixel of target that matches the top of source; here the same relative position.
	 */
	protected int mapTopPixel(@NotNull ScrollPanel source, @NotNull ScrollPanel target) {
		return interpolate(source.getTopPixel(), 0, source.getMaxTopPixel(), 0, target.getMaxTopPixel());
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
