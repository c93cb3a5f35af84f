/*
 * Reorders items within the ViewHost's item list for drag and drop. canMoveItems checks a drop
 * position; moveItems performs the move inside the list's transaction and then reselects the moved
 * items in the table. Positions run from 0 to the list size, where the size means appending after
 * the last item.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ListMover {
	private final ViewHost model;

	public boolean canMoveItems(List itemList, int dropIndex) {
		if (itemList == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			ItemList allItems = this.model.getItems();
			if (!Assert2.inRange(0L, dropIndex, (long) allItems.size())) {
				return false;
			} else {
				Iterator itemIter = itemList.iterator();

				// One item that is null, missing from the list or next to the drop position
				// refuses the whole move. For example, moving [B, D] of [A, B, C, D, E] to
				// position 2 fails because B sits at 1.
				while (itemIter.hasNext()) {
					Object item;
					if ((item = itemIter.next()) == null) {
						return false;
					}

					int itemIndex;
					if ((itemIndex = allItems.indexOf(item)) < 0) {
						return false;
					}

					// dropping an item directly before or after itself is no move
					if (Assert2.inRange((long) itemIndex, (long) dropIndex, (long) (itemIndex + 1))) {
						return false;
					}
				}

				return true;
			}
		}
	}

	public void moveItems(List itemList, int dropIndex) {
		if (itemList == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			Assert2.check(itemList.size() > 0 && !itemList.contains((Object) null));

			ItemList allItems = this.model.getItems();
			Assert2.check(allItems.containsAll(itemList));
			Assert2.check(Assert2.inRange(0L, dropIndex, (long) allItems.size()));

			// The target is kept as an object, not an index, because removing the moved items
			// shifts indices. Example: moving [B, D] of [A, B, C, D, E] to position 4 keeps E;
			// removal gives [A, C, E], E is then at 2, and the result is [A, C, B, D, E].
			Object dropTarget = dropIndex < allItems.size() ? allItems.get(dropIndex) : null;
			Assert2.check(!itemList.contains(dropTarget));
			allItems.getTransaction().begin();

			try {
				allItems.removeAll(itemList);
				int insertIndex;
				Assert2.check((insertIndex = dropTarget != null ? allItems.indexOf(dropTarget) : allItems.size()) >= 0);

				List movedItems = new ArrayList(itemList.size());
				for (Object item : itemList) {
					movedItems.add(item);
				}

				// The items go in as one block, in itemList order rather than their previous
				// order.
				allItems.addAll(insertIndex, movedItems);
			} finally {
				allItems.getTransaction().end();
			}

			this.model.getTable().selectItems((Collection) itemList);
		}
	}

	public ListMover(ViewHost model) {
		if (model == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.model = model;
		}
	}
}
