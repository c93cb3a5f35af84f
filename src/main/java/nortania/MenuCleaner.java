/*
 * Visitor that collects entries to drop from one MenuGroup: separators with no content since the
 * start or the previous separator, a final separator with no content after it, and entries for
 * empty sub menus. The visit only collects them; commit removes them afterwards, so the visit must
 * finish before commit is called.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class MenuCleaner extends MenuNode {
	private MenuGroup group;
	private final List toRemove = new ArrayList();
	private boolean noContentSince = true;
	/**
	 * Last separator seen after content. Later content clears it, so once the visit ends it holds
	 * only a separator with nothing but separators or empty sub menus after it.
	 */
	private ItemVisitor trailingSeparator;

	MenuCleaner(MenuGroup menuManager) {
		group = menuManager;
	}

	/**
	 * 
	 * @see nortania.MenuNode#visitId(nortania.ActionId)
	 */
	@Override
	public final void visitId(ActionId actionId) {
		if (actionId == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		noContentSince = false;
		trailingSeparator = null;
	}

	/**
	 * 
	 * @see nortania.MenuNode#visitSeparator()
	 */
	@Override
	public final void visitSeparator() {
		ItemVisitor item = getVisitor();
		// Example: A, sep1, sep2, B, sep3 queues sep2, which has no content since sep1, and leaves
		// sep3 as trailing, so commit keeps only sep1.
		if (noContentSince) {
			toRemove.add(item);
		} else {
			trailingSeparator = item;
		}
		noContentSince = true;
	}

	/**
	 * 
	 * @see nortania.MenuNode#visitSubMenu(nortania.MenuGroup)
	 */
	@Override
	public final void visitSubMenu(MenuGroup subGroup) {
		if (subGroup == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (subGroup.size() > 0) {
			noContentSince = false;
			trailingSeparator = null;
		} else {
			// For an empty sub menu, each SubMenuElement in the group that points to this exact
			// instance is queued, and the content state is left as it was.
			Iterator iter = group.entries.iterator();
			while (iter.hasNext()) {
				ItemVisitor element = (ItemVisitor) iter.next();
				if (element instanceof SubMenuElement) {
					SubMenuElement subMenuElement = (SubMenuElement) element;
					if (subMenuElement.getSubMenu() == subGroup) {
						toRemove.add(element);
					}
				}
			}
		}
	}

	/**
	 * 
	 * @see nortania.MenuNode#visitText(java.lang.String)
	 */
	@Override
	public final void visitText(String text) {
		if (text == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		noContentSince = false;
		trailingSeparator = null;
	}

	/**
	 * Removes the collected empty sub menus and superfluous separators.
	 */
	public final void commit() {		
		group.entries.removeAll(toRemove);
		if (trailingSeparator != null) {
			group.entries.remove(trailingSeparator);
		}
	}

}
