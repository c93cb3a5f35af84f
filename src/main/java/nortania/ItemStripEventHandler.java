/*
 * Handles painting and mouse input for an ItemStripView, reading and writing its package fields
 * directly. Painting maps each styled item's line range onto pixel rows, scaled from the view's
 * count to the strip height. It records which item owns each row in itemsByRow, draws each row's
 * colors, and then outlines the visible range. The mouse handlers use that row table, so hit
 * testing reflects the last paint. Hovering near an item shows a hand cursor, and a click passes
 * the item to every registered PaneFocuser.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ItemStripEventHandler implements Listener {
	private ItemStripView host;

	ItemStripEventHandler(ItemStripView host) {
		this.host = host;
	}

	@Override
	public final void handleEvent(Event event) {
		if (event.type == SWT.Paint) {
			// Missing data also clears itemsByRow, so hit tests find nothing until a later paint
			// that has data.
			if (host.items == null || host.styler == null) {
				host.items = null;
				host.styler = null;
				host.itemsByRow = null;
				return;
			}
			Point size = host.getSize();
			// There is one row per pixel except the last; for example, height 101 and count 200
			// give 100 rows and 0.5 rows per line.
			int length = size.y - 1;
			double scale = (double) length / host.count;
			host.itemsByRow = new Object[length];
			Color[] leftColorsByRow = new Color[length];
			Color[] rightColorsByRow = new Color[length];
			for (final Object item : host.items) {
				Color leftColor = host.styler.getLeftColor(item);
				if (leftColor == null) {
					continue;
				}
				Color rightColor = host.styler.getRightColor(item);
				int firstLine = host.styler.getFirstLine(item);
				int lastLine = host.styler.getLastLine(item);
				int firstRow, endIndex;
				if (firstLine == lastLine) {
					int scaledRow = Math.max(1, (int) (scale * firstLine));
					int clampedRow = Math.min(scaledRow, length - 1);
					firstRow = clampedRow - 1;
					endIndex = clampedRow + 1;
				} else {
					int startScaled = (int) Math.floor(scale * firstLine);
					int endScaled = (int) Math.ceil(scale * lastLine);
					firstRow = Math.max(0, startScaled);
					endIndex = Math.min(endScaled, length);
				}
				for (int index = firstRow; index < endIndex; index++) {
					// The first item to reach a row keeps it, so items earlier in host.items win
					// over later overlapping items.
					if (leftColorsByRow[index] == null) {
						host.itemsByRow[index] = item;
						leftColorsByRow[index] = leftColor;
						rightColorsByRow[index] = rightColor;
					}
				}
			}
			// On Mac, each row draws the colors stored for the row above, which shifts the strip
			// down one pixel and leaves row 0 blank.
			int rowOffset = Platform2.isMac() ? 1 : 0;
			for (int row = 0; row < length; row++) {
				int index = row - rowOffset;
				if (index < 0 || index >= leftColorsByRow.length || index >= rightColorsByRow.length) {
					continue;
				}
				Color leftColor = leftColorsByRow[index];
				if (leftColor == null) {
					continue;
				}
				event.gc.setForeground(leftColor);
				event.gc.drawLine(1, row, size.x - 3, row);
				event.gc.setForeground(rightColorsByRow[index]);
				// Where the next row is colored too, only the right edge pixel is drawn below this row.
				boolean isDenseRight;
				isDenseRight = index < leftColorsByRow.length - 1 && leftColorsByRow[index + 1] != null;
				if (isDenseRight) {
					event.gc.drawPoint(size.x - 2, row + 1);
				} else {
					event.gc.drawLine(2, row + 1, size.x - 2, row + 1);
				}
			}
			GC gc = event.gc;
            Display display = event.display;
            ItemStripView shell = host;
            // The visible range is outlined only when start differs from end and the strip is at
            // least 5 pixels high.
            if (shell.start != shell.end && size.y >= 5) {
                int rectTop = (int) (scale * (double) shell.start);
                int rectBottom = (int) (scale * (double) (shell.end + 1));
                int rectHeight = rectBottom - rectTop;
                // A range thinner than 5 pixels is widened to 5 around its center: start 10 and
                // end 12 at scale 0.5 give top 5 and bottom 6, so the box starts at row 3.
                if (rectHeight < 5) {
                    int center = (rectTop + rectBottom) / 2;
                    rectTop = Assert2.clamp(0, center - 2, size.y - 5);
                    rectHeight = 5;
                }
                // Moves the box up where needed so its bottom stays inside the strip.
                rectTop = Math.min(rectTop, size.y - rectHeight);
                gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
                gc.drawRectangle(0, rectTop, size.x - 1, rectHeight);
            }
		} else if (event.type == SWT.MouseEnter || event.type == SWT.MouseMove || event.type == SWT.MouseExit) {
			// The hand cursor shows whenever an item lies within 10 rows of the pointer in the
			// table from the last paint.
			Cursor cursor = host.findNearbyItem(event.y) != null ?
					host.getDisplay().getSystemCursor(SWT.CURSOR_HAND) : null;
			host.setCursor(cursor);
		} else if (event.type == SWT.MouseDown) {
			Object item = host.findNearbyItem(event.y);
			if (item == null) {
				return;
			}
			// Every registered focuser is told to navigate to the clicked item, in registration
			// order.
			for (Object paneFocuser : host.listeners) {
				PaneFocuser focuser = (PaneFocuser) paneFocuser;
				focuser.navigateToObject(item);
			}
		}
	}
}
