/*
 * Adapts a SplitPane's controls to SizeDistributor: the items are the given control list, weights
 * are read and written as Integer layout data, and each control's minimum is its preferred size
 * along the given axis.
 */
package com.miratra.app.gui;

import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import nortania.Assert2;

final class SplitSizer extends SizeDistributor {
	private List controls;
	private PointCoordinate axis;

	SplitSizer(SplitLayout layout, int const_space, List controls, PointCoordinate axis) {
		super(const_space);
		this.controls = controls;
		this.axis = axis;
	}

	@Override
	@NotNull
	protected final List getItems() {
		return this.controls;
	}

	@Override
	protected final void setWeight(@NotNull Object control, int newWeight) {
		final Control c = (Control) control;
		// A negative weight fails the check before the layout data is replaced.
		Assert2.check(newWeight >= 0);
		c.setLayoutData(new Integer(newWeight));
	}

	@Override
	protected final int getWeight(@NotNull Object control) {
		final Control c = (Control) control;
		return SplitLayout.getWeight(c);
	}

	@Override
	protected final int getMinSize(@NotNull Object control) {
		final Control c = (Control) control;
		// The preferred size along the axis, without flushing, serves as the minimum; for the
		// vertical axis this is a height.
		Point ps = LayoutUtils.getLayoutSize(c, false);
		return this.axis.getCoordinate(ps);
	}
}
