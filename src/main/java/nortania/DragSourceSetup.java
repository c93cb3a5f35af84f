/*
 * Makes the rows of a ColumnTable draggable. install builds a DragSourceSetup, which registers a
 * DragSourceAdapter2 on the viewer; after that the instance is reachable only through that
 * listener, so install discards it. When a drag starts, computeDragItems uses the pointer and the
 * selection to decide whether the drag may go ahead. If it does, the selected items are stored via
 * Assert2.setDragData, where the drop handlers read them.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public final class DragSourceSetup {
	final ColumnTable view;
	final DragState state;
	/**
	 * Set by DragSourceAdapter2 while a drag started from this table is under way, and cleared
	 * when the drag finishes.
	 */
	boolean dragging;

	public static void install(ColumnTable table, int dataType, DragState state, Column defaultExporterColumn) {
		if (table == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (state == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}

		new DragSourceSetup(table, state, dataType, defaultExporterColumn);
	}

	private DragSourceSetup(ColumnTable table, DragState state, int dataType, Column defaultExporterColumn) {
		if (table == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (state == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			this.view = table;
			this.state = state;
			ArrayList<Transfer> types;
			(types = new ArrayList<Transfer>(2)).add(StringArrayTransfer.getInstance());

			// Only StringArrayTransfer is offered, so drops elsewhere receive that type.
			table.getViewer().addDragSupport(dataType, types.toArray(new Transfer[types.size()]), new DragSourceAdapter2(this, defaultExporterColumn, (Column) null));
		}
	}

	static List computeDragItems(DragSourceSetup setup, DragSourceEvent event) {
		// doit starts false, so every early return below cancels the drag. It becomes true only
		// after a row under the pointer, a hit in that row's first column and a non-empty
		// selection have all been found.
		event.doit = false;
		Table table = setup.view.getViewer().getTable();
		TableItem item;
		if ((item = table.getItem(new Point(event.x, event.y))) == null) {
			return null;
		} else {
			DragState state = setup.state;
			Rectangle bounds;
			// Only the first column's cell bounds count, so a press elsewhere on the row does not
			// start a drag.
			if (!(bounds = item.getBounds(0)).contains(event.x, event.y)) {
				return null;
			} else {
				List items;
				if ((items = setup.view.getSelectedItems()).isEmpty()) {
					return null;
				} else {
					state = setup.state;
					Assert2.setDragData(items);
					event.doit = true;
					return items;
				}
			}
		}
	}
}
