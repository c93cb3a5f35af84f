/*
 * A strip control that holds what a paint draws: the line count, the items with their styler, and
 * the visible range. It also holds the row-to-item table that each paint leaves behind. One
 * ItemStripEventHandler receives its paint and mouse events. setData and setVisibleRange store
 * their values and request a redraw.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemStripView extends Composite {
	/**
	 * Holds the PaneFocusers added through addItemListener; the event handler notifies all of them
	 * on a click.
	 */
	final List listeners = new ArrayList();
	int count, start, end;
	Iterable items;
	ItemStyler styler;
	/**
	 * Maps each pixel row to the item that owns it; each paint rebuilds it and hit testing reads
	 * it.
	 */
	Object[] itemsByRow;

	public ItemStripView(final Composite parent) {
		super(parent, SWT.NONE);
		ItemStripEventHandler itemStripEventHandler = new ItemStripEventHandler(this);
		addListener(SWT.MouseDown, itemStripEventHandler);
		addListener(SWT.MouseEnter, itemStripEventHandler);
		addListener(SWT.MouseExit, itemStripEventHandler);
		addListener(SWT.MouseMove, itemStripEventHandler);
		addListener(SWT.Paint, itemStripEventHandler);
	}

	public final void setData(int count, Iterable items, ItemStyler styler) {
		this.count = count;
		this.items = items;
		this.styler = styler;
		// Keeps the stored range within the new count: start 8 with count 5 becomes 4, and count 0
		// pulls both to -1 or below.
		this.start = Math.min(start, count - 1);
		this.end = Math.min(end, count - 1);
		redraw();
	}

	public final void setVisibleRange(int start, int end) {
		// An unchanged range skips the redraw.
		if (this.start == start && this.end == end) {
			return;
		}
		this.start = start;
		this.end = end;
		redraw();
	}

	public final void addItemListener(@NotNull PaneFocuser sourcePaneFocuser) {
		listeners.add(sourcePaneFocuser);
	}

	// Searches up to 10 rows above and below the given row for an item.
	@Nullable Object findNearbyItem(int y) {
		Object item = itemAt(y);
		if (item != null) {
			return item;
		}
		// Rows are probed below and then above at each growing distance, so at equal distance the
		// row below wins.
		for (int offset = 1; offset <= 10; offset++) {
			Object itemBelow = itemAt(y + offset);
			if (itemBelow != null) {
				return itemBelow;
			}
			Object itemAbove = itemAt(y - offset);
			if (itemAbove != null) {
				return itemAbove;
			}
		}
		return null;
	}

	/**
	 * A row outside the table, or any row before the first paint, gives null.
	 */
	private @Nullable Object itemAt(int row) {
		if (itemsByRow != null && row >= 0 && row < itemsByRow.length) {
			return itemsByRow[row];
		}
		return null;
	}
}
