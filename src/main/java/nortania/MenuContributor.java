/*
 * Adds one push item, labelled by the subclass, to a context menu and wires it to merge the change
 * at the clicked line with its partner through the DiffPanel. The contribution applies only while
 * the right view is active, editable and visible and has a selection unit other than NONE.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

public abstract class MenuContributor implements ContextMenuContributor {
	private final MergeViewBase left;
	private final MergeViewBase right;
	final DiffPanel view;
	final boolean leftToRight;

	protected abstract String getLabel();

	protected MenuContributor(@NotNull final MergeViewBase left, @NotNull final MergeViewBase right, final DiffPanel view, final boolean leftToRight) {
		this.left = left;
		this.right = right;
		this.view = view;
		this.leftToRight = leftToRight;
	}

	@Override
	public final boolean isApplicable() {
		if (right.isActive() && right.getSelectionUnit() != SelectionUnit.NONE && right.isEditable() && right.isVisible()) {
			return true;
		}
		return false;
	}

	@Override
	public final void populateMenu(final int line, final Integer column, @NotNull final Menu menu) {
		final String label = getLabel();
		// A null label adds no item at all.
		if (label == null) {
			return;
		}
		final MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
		menuItem.setText(label);
		// The change is looked up in the left view; a line without one leaves the item disabled
		// and with no listener.
		final Change original = (Change) left.getNodeAt(line);
		if (original == null) {
			menuItem.setEnabled(false);
			return;
		}
		final Change modified = original.getPartner();
		menuItem.addListener(SWT.Selection, new MenuItemHandler(this, original, modified));
	}
}
