/*
 * Lays out a SplitPane's visible children in a row or column with a sash between neighbors. Sizes
 * along the split axis come from a SplitSizer over the controls, whose weights are Integer layout
 * data; the other axis takes the full client extent. layout first syncs the pane's sash list to
 * the visible controls. dragSash later reuses that list and the pane's stored controls, so
 * dragging relies on a layout having run before it.
 */
package com.miratra.app.gui;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Sash;
import org.jetbrains.annotations.NotNull;

import nortania.Assert2;

final class SplitLayout extends Layout {
	/**
	 * A package private helper that retrieves the control's weight from layoutData.
	 * 
	 * @param c
	 *            the control that must not be null.
	 */
	static int getWeight(Control c) {
		final Object layoutData = c.getLayoutData();
		// Missing or non-Integer layout data counts as weight 0.
		return layoutData instanceof Integer ? ( (Integer) layoutData).intValue() : 0;
	}

	public SplitLayout() {
	}

	protected final Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		final SplitPane splitPane = (SplitPane) composite;
		final int sashWidth = splitPane.getSashWidth();
		// Hidden children take no space in the preferred size.
		final List controls = splitPane.getVisibleControls(true);
		boolean horizontal = splitPane.getOrientation() == SWT.HORIZONTAL;
		int requiredWidth, requiredHeight;
		if (horizontal) {
			final SizeDistributor splitted = createSizer(LayoutUtils.xAxis, controls, sashWidth);
			// weighted coordinate defines width
			requiredWidth = splitted.getTotalSize();
			// unweighted (minimal) defines height
			requiredHeight = maxSize(LayoutUtils.yAxis, controls, flushCache);
		} else {
			final SizeDistributor splitted = createSizer(LayoutUtils.yAxis, controls, sashWidth);
			// Width is the widest preferred width among the controls.
			requiredWidth = maxSize(LayoutUtils.xAxis, controls, flushCache);

			// weighted coordinate defines height
			requiredHeight = splitted.getTotalSize();
		}
		// The border is added on both sides, then hints only raise the result: a preferred height
		// of 60 with border 1 gives 62, and hHint 100 yields 100.
		int borderWidth = splitPane.getBorderWidth();
		requiredWidth += borderWidth * 2;
		requiredHeight += borderWidth * 2;
		if (wHint != SWT.DEFAULT) {
			requiredWidth = Math.max(wHint, requiredWidth);
		}
		if (hHint != SWT.DEFAULT) {
			requiredHeight = Math.max(hHint, requiredHeight);
		}
		return new Point(requiredWidth, requiredHeight);
	}

	/**
	 * Reports the cache as flushed; this class holds no fields that could cache sizes.
	 */
	protected final boolean flushCache(Control control) {
		return true;
	}

	protected final void layout(Composite composite, boolean flushCache) {
		final SplitPane pane = (SplitPane) composite;
		final int sashWidth = pane.getSashWidth();
		final Rectangle bounds = pane.getClientArea();
		final List controls = pane.getVisibleControls(true);
		// Syncs the pane's sashes to one fewer than the controls before placing anything, so
		// sashes.get(i - 1) exists for each i > 0.
		final List sashes = pane.setControls(controls);
		// now we have the cached sash list
		boolean horizontal = pane.getOrientation() == SWT.HORIZONTAL;
		if (horizontal) {
			// Every control and sash gets the client height, so none reaches past the client area.
			final int requiredHeight = bounds.height;
			final SizeDistributor splitted = createSizer(LayoutUtils.xAxis, controls, sashWidth);
			final int[] sizes = splitted.distribute(bounds.width);
			int xpos = bounds.x;
			// Each control after the first is preceded by its sash: with x=0, sash width 3 and
			// sizes [100, 50], control 0 sits at 0, the sash at 100 and control 1 at 103.
			for (int i = 0, max = sizes.length; i < max; i++) {
				final int size = sizes[i];
				if (i > 0) {
					final Sash sash = (Sash) sashes.get(i - 1);
					sash.setBounds(xpos, bounds.y, sashWidth, requiredHeight);
					xpos += sashWidth;
				}
				final Control control = (Control) controls.get(i);
				control.setBounds(xpos, bounds.y, size, requiredHeight);
				xpos += size;
			}
		} else {
			final int requiredWidth = bounds.width;
			final SizeDistributor splitted = createSizer(LayoutUtils.yAxis, controls, sashWidth);
			final int[] sizes = splitted.distribute(bounds.height);
			int ypos = bounds.y;
			for (int i = 0, max = sizes.length; i < max; i++) {
				final int size = sizes[i];
				if (i > 0) {
					final Sash sash = (Sash) sashes.get(i - 1);
					sash.setBounds(bounds.x, ypos, requiredWidth, sashWidth);
					ypos += sashWidth;
				}
				final Control control = (Control) controls.get(i);
				control.setBounds(bounds.x, ypos, requiredWidth, size);
				ypos += size;
			}
		}
	}

	public final void dragSash(Event event, SplitPane pane) {
		final int sashWidth = pane.getSashWidth();
		final Sash dragSash = (Sash) event.widget;
		final List sashes = pane.getSashes();
		final Sash changingSash = dragSash;
		// find index of sash to change
		int sash = -1;
		int index = 0;
		for (Iterator iter = sashes.iterator(); iter.hasNext();) {
			final Sash temp = (Sash) iter.next();
			if (temp == changingSash) {
				sash = index;
				break;
			}
			index++;
		}
		Assert2.check(sash >= 0);
		// Uses the controls stored by the last layout rather than a fresh visible list, so indices
		// line up with the sashes.
		final List controls = pane.getControls();
		final Rectangle bounds = pane.getClientArea();
		boolean horizontal = pane.getOrientation() == SWT.HORIZONTAL;
		if (horizontal) {
			final int requiredHeight = bounds.height;
			// resize controls
			final SizeDistributor splitted = createSizer(LayoutUtils.xAxis, controls, sashWidth);
			// The current extents along the axis are passed to the sizer together with the drag
			// offset.
			final int[] currentSizes = new int[controls.size()];
			int index_sizes = 0;
			for (Iterator iter = controls.iterator(); iter.hasNext();) {
				final Control comp = (Control) iter.next();
				currentSizes[index_sizes] = comp.getSize().x;
				index_sizes++;
			}
			// The offset is the event position minus the sash's current x: a sash at 200 dragged
			// to 230 passes 30 for that sash index.
			final int[] sizes = splitted.distribute(sash, event.x - dragSash.getBounds().x,
					currentSizes);
			int xpos = bounds.x;
			for (int i = 0, max = sizes.length; i < max; i++) {
				final int size = sizes[i];
				if (i > 0) {
					final Sash temp = (Sash) sashes.get(i - 1);
					// The dragged sash is not moved here; its new position is written back into
					// the event, while the other sashes are moved directly.
					if (temp == dragSash) {
						event.x = xpos;
					} else {
						temp.setLocation(xpos, bounds.y);
					}
					xpos += sashWidth;
				}
				final Control control = (Control) controls.get(i);
				control.setBounds(xpos, bounds.y, size, requiredHeight);
				xpos += size;
			}
		} else {
			final int requiredWidth = bounds.width;
			final SizeDistributor splitted = createSizer(LayoutUtils.yAxis, controls, sashWidth);
			// resize controls
			final int[] currentSizes = new int[controls.size()];
			int index_sizes = 0;
			for (Iterator iter = controls.iterator(); iter.hasNext();) {
				final Control comp = (Control) iter.next();
				currentSizes[index_sizes] = comp.getSize().y;
				index_sizes++;
			}
			final int[] sizes = splitted.distribute(sash, event.y - dragSash.getBounds().y,
					currentSizes);
			int ypos = bounds.y;
			for (int i = 0, max = sizes.length; i < max; i++) {
				final int size = sizes[i];
				if (i > 0) {
					final Sash temp = (Sash) sashes.get(i - 1);
					if (temp == dragSash) {
						event.y = ypos;
					} else {
						temp.setLocation(bounds.x, ypos);
					}
					ypos += sashWidth;
				}
				final Control control = (Control) controls.get(i);
				control.setBounds(bounds.x, ypos, requiredWidth, size);
				ypos += size;
			}
		}
	}

	/**
	 * Gives the largest preferred extent along the axis, or 0 for an empty list.
	 */
	private static int maxSize(PointCoordinate axis, List controls, boolean flush) {
		int result = 0;
		for (final Iterator i = controls.iterator(); i.hasNext();) {
			final Control c = (Control) i.next();
			result = Math.max(result, axis.getCoordinate(LayoutUtils.getLayoutSize(c, flush)));
		}
		return result;
	}

	/**
	 * Builds a new sizer on each call, with the sash width as the fixed space between items.
	 */
	private SizeDistributor createSizer(@NotNull PointCoordinate axis, @NotNull List controls, int sashWidth) {
		return new SplitSizer(this, sashWidth, controls, axis);
	}
}
