/*
 * Base for drop targets on a ColumnTable's table: the constructor registers an SWT DropTarget
 * whose listener, DropTargetAdapter, calls processDragOver on each pointer move and processDrop on
 * release. Both read the dragged list through Assert2.getDragData and ignore the event's transfer
 * data. A subclass decides in computeDropIndex whether the list may land at the pointer, and
 * performs the move in dropItems, which gets only the items. Any position the drop needs must
 * therefore be kept from the last drag-over call.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;

abstract class AbstractDropHandler {
	final ColumnTable viewer;

	protected abstract int computeDropIndex(List items, Point location, ColumnTable table);

	protected abstract void dropItems(List items);

	protected AbstractDropHandler(ColumnTable viewer) {
		if (viewer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.viewer = viewer;
			// Accepts only DND.DROP_MOVE with StringArrayTransfer.
			DropTarget target = new DropTarget(viewer.getTable(), DND.DROP_MOVE);
			target.setTransfer(new Transfer[]{StringArrayTransfer.getInstance()});
			target.addDropListener(new DropTargetAdapter(this));
		}
	}

	static void processDragOver(AbstractDropHandler handler, DropTargetEvent event) {
		Object data;
		if ((data = Assert2.getDragData()) instanceof List) {
			List items = (List) data;
			Table table;
			int feedback;
			// event.x and event.y are display coordinates, so map converts them into table
			// coordinates before the subclass looks up rows. A zero result refuses the drop; any
			// other value is feedback bits added to those the adapter already set.
			if ((feedback = handler.computeDropIndex(items, (table = (Table) handler.viewer.getTable()).getDisplay().map(null, table, event.x, event.y), handler.viewer)) != 0) {
				event.feedback |= feedback;
				event.detail = DND.DROP_MOVE;
			} else {
				event.detail = DND.DROP_NONE;
			}
		}

	}

	static void processDrop(AbstractDropHandler handler, DropTargetEvent event) {
		Object data;
		// When the stored data is not a list, the drop is refused and dropItems is never called.
		if (!((data = Assert2.getDragData()) instanceof List)) {
			event.detail = DND.DROP_NONE;
		} else {
			List items = (List) data;
			handler.dropItems(items);
			handler.viewer.focus();
		}

	}
}
