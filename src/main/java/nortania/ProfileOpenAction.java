package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

/**
 * Opens the selected profile of the welcome window's profile table, the same way a double-click
 * does.
 */
final class ProfileOpenAction extends BaseAction
{
	private final ItemSelection selection;
	private final ColumnTable table;

	ProfileOpenAction(ItemSelection selection, ColumnTable table, DialogOwner owner)
	{
		super("Open");
		this.selection = selection;
		this.table = table;
		selection.register(this);
	}

	@Override
	protected final boolean computeEnabled()
	{
		return selection.getSingle() != null;
	}

	@Override
	protected final void perform()
	{
		Event event = new Event();
		event.button = 1;
		table.getTable().notifyListeners(SWT.MouseDoubleClick, event);
	}
}
