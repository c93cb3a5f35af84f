/*
 * Drop handler that reorders rows within one table that is not sortable. While the pointer moves,
 * computeDropIndex turns its position into an insertion index, stores it in insertIndex and asks
 * the ListMover whether the move is allowed. On release, dropItems moves the dragged items to that
 * stored index, so a valid index exists only after at least one drag-over.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public final class TableDropHandler extends AbstractDropHandler {
	private final ListMover mover;
	private int insertIndex;

	public static void install(ColumnTable table, ListMover mover) {
		if (table == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (mover == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		new TableDropHandler(table, mover);
	}

	private TableDropHandler(ColumnTable table, ListMover mover) {
		super(table);
		if (table == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (mover == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		Assert2.check(!table.isSortable());

		this.mover = mover;
	}

	@Override
	protected final int computeDropIndex(List itemList, Point location, ColumnTable table) {
		if (itemList == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (location == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (table == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		// a negative index -1 - n means "after row n"
		int index;
		Table swtTable = (Table) table.getTable();
		TableItem tableItem;
		if ((tableItem = swtTable.getItem(location)) != null) {
			Assert2.check((index = swtTable.indexOf(tableItem)) >= 0);
			Rectangle bounds = tableItem.getBounds();
			// Worked example: the lower half of row 3 gives -4, so insertIndex is 4 with
			// insert-after feedback; the upper half gives 3 with insert-before feedback. The -1
			// offset keeps "after row 0" (-1) apart from "before row 0" (0).
			index = location.y > bounds.y + bounds.height / 2 ? -1 - index : index;
		} else {
			int itemCount;
			TableItem last;
			if ((itemCount = swtTable.getItemCount()) == 0) {
				index = 0;
			} else {
				int lastIndex = itemCount - 1;
				last = swtTable.getItem(lastIndex);
				Rectangle bounds = last.getBounds();
				// Off any row, an empty table or a point above the last row's bottom edge gives 0.
				// In a table of 5 rows, a point below the last row gives -5, so insertIndex is 5
				// and the items are appended.
				index = location.y < bounds.y + bounds.height ? 0 : -1 - lastIndex;
			}
		}

		this.insertIndex = index >= 0 ? index : -index;
		Assert2.check(this.insertIndex >= 0);

		if (!this.mover.canMoveItems(itemList, this.insertIndex)) {
			return 0;
		} else {
			// The result is SWT insert-before or insert-after feedback; 0 refuses.
			return index >= 0 ? DND.FEEDBACK_INSERT_BEFORE : DND.FEEDBACK_INSERT_AFTER;
		}
	}

	@Override
	protected final void dropItems(List itemList) {
		if (itemList == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		this.mover.moveItems(itemList, this.insertIndex);
	}
}
