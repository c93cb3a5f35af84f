/*
 * On selection, merges through the panel with the left change first and true when the owner is
 * left-to-right, and otherwise with the partner first and false.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class MenuItemHandler implements Listener {
	private Change leftItem;
	private Change rightItem;
	private MenuContributor owner;

	MenuItemHandler(final MenuContributor owner, final Change original, final Change modified) {
		this.owner = owner;
		leftItem = original;
		rightItem = modified;
	}

	@Override
	public final void handleEvent(final Event event) {
		if (owner.leftToRight) {
			owner.view.applyMerge(leftItem, rightItem, true);
		}
		else {
			owner.view.applyMerge(rightItem, leftItem, false);
		}
	}
}
