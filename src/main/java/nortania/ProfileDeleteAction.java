/*
 * Action that is enabled only while the selection has a single item. It asks a yes/no question,
 * removes the profile from its store and reloads the table from that store's sorted list.
 */
package nortania;

import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Deletes the selected profile of the welcome window's profile table after asking.
 */
final class ProfileDeleteAction extends BaseAction
{
	private final ItemSelection selection;
	private final ColumnTable table;
	private final DialogOwner owner;

	ProfileDeleteAction(ItemSelection selection, ColumnTable table, DialogOwner owner)
	{
		super("Delete");
		this.selection = selection;
		this.table = table;
		this.owner = owner;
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
		Profile profile = (Profile)selection.getSingle();
		MessageBox box = new MessageBox(owner.getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO);
		box.setText("Delete Profile");
		box.setMessage("Delete the profile '" + profile.getName() + "'?");
		if (box.open() != SWT.YES)
		{
			return;
		}
		// Read before delete, because ProfileSource.remove sets the profile's source to null.
		ProfileSource source = profile.getSource();
		delete(profile, owner);
		table.setItems(source.getProfiles());
	}

	/**
	 * Shared with ProfileValidator; an IOException from saving is shown in a dialog rather than
	 * thrown.
	 */
	static void delete(Profile profile, DialogOwner owner)
	{
		try
		{
			profile.getSource().remove(profile);
		}
		catch (IOException e)
		{
			IoErrorHandler.showIoErrorDialog(e, owner);
		}
	}
}
