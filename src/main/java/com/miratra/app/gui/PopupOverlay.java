/*
 * Shows a borderless, always-on-top shell as a 2-pixel dark gray frame over a drop target: the
 * whole parent for direction 0, otherwise the third of the tab folder on the split side.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class PopupOverlay {
	/**
	 * The shell drawn as a frame over the drop target
	 */
	Shell	shell;
	/**
	 * A reused region object
	 */
	Region	region;
	
	private DragController	host;

	PopupOverlay(DragController host) {
		this.host = host;
	}

	public final void dispose() {
		if (this.shell != null) {
			this.shell.dispose();
		}
	}

	public final void show() {
		// Shell and region are created once and reused until the shell is disposed.
		if (this.shell == null) {
			this.shell = new Shell(this.host.composite.getShell(), SWT.NO_TRIM | SWT.ON_TOP);
			this.region = new Region();
			this.shell.addDisposeListener(new PopupDisposeListener(this));
		}
		if (this.host.dropTarget.direction == 0) {
			// center
			this.shell.setBounds(getScreenBounds(this.host.dropTarget.parent));
		} else {
			final Rectangle bounds = getScreenBounds(this.host.dropTarget.tabFolder);
			// a third of the target on the side of the split
			final int xpercent = bounds.width / 3;
			final int yPercent = bounds.height / 3;
			switch (this.host.dropTarget.direction) {
				case -2:
					bounds.height = yPercent;
					break;
				case -1:
					bounds.width = xpercent;
					break;
				// E.g. bounds x=100, width=300 gives xpercent=100, so x becomes 300 and width 100,
				// the right third.
				case 1:
					// shifted to the right
					bounds.x += bounds.width - xpercent;
					bounds.width = xpercent;
					break;
				case 2:
					// shifted to the bottom
					bounds.y += bounds.height - yPercent;
					bounds.height = yPercent;
					break;
				default:
					break;
			}
			this.shell.setBounds(bounds);
		}
		final Point size = this.shell.getSize();
		this.region.add(0, 0, size.x, size.y);
		// Cuts out the interior inset by 2 pixels: a 300x100 shell keeps only a frame around a
		// 296x96 hole.
		this.region.subtract(2, 2, size.x - 4, size.y - 4);
		this.shell.setRegion(this.region);
		this.shell.setBackground(this.shell.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
		this.shell.open();
	}

	@NotNull
	private static Rectangle getScreenBounds(@NotNull final Control control) {
		// Control bounds are relative to its parent; mapping to null converts them to display
		// coordinates for the top-level shell.
		return control.getDisplay().map(control.getParent(), null, control.getBounds());
	}
}
