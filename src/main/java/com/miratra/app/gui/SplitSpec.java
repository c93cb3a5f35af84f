/*
 * Describes a drop target: either a side split of a tab folder inside a SplitPane with a nonzero
 * direction, or a whole single folder with direction 0 and no tab folder.
 */
package com.miratra.app.gui;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

import nortania.Assert2;
import nortania.TabFolder2;

final class SplitSpec {
	final Composite parent;
	final TabFolder2 tabFolder;
	final int direction; // -2 top, -1 left, 1 right, 2 bottom

	public SplitSpec(@NotNull SplitPane parent, @NotNull TabFolder2 tabFolder, int direction) {
		// Together the two checks allow only -2, -1, 1 and 2.
		Assert2.check(direction != 0);
		Assert2.check(Math.abs(direction) < 3);
		this.parent = parent;
		this.tabFolder = tabFolder;
		this.direction = direction; // regular split
	}

	public SplitSpec(@NotNull TabFolder2 parent) {
		this.parent = parent;
		this.tabFolder = null;
		this.direction = 0; // single folder
	}
}
