/*
 * Redraws a ColumnTable's viewer: refreshes provider and viewer, repacks columns when enabled, and
 * reapplies the selection.
 */
package nortania;

import org.eclipse.jface.viewers.ISelection;

public class ViewRefresher
{
	final ColumnTable owner;

	public void refresh()
	{
		if (owner.lazy)
		{
			// In lazy mode the selection is captured before the refresh; otherwise it is read
			// afterwards.
			final ISelection selection=owner.viewer.getSelection();

			owner.contentProvider.refresh();
			owner.viewer.refresh();
			if (owner.autoPackColumns)
				owner.packColumns();
			ColumnTable.applySelectionState(owner, selection);
		}
		else
		{
			owner.contentProvider.refresh();
			owner.viewer.refresh();
			if (owner.autoPackColumns)
				owner.packColumns();
			ColumnTable.applySelectionState(owner, owner.viewer.getSelection());
		}
	}

	ViewRefresher(ColumnTable columnTable)
	{
		owner=columnTable;
	}
}
