package nortania;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Checks a profile before it is opened: both of its folders must exist. Otherwise the user may
 * delete the profile, and the profile list is refreshed.
 */
public final class ProfileValidator
{
	/**
	 * True when the profile can be opened.
	 */
	public static boolean confirm(Profile profile, DialogOwner owner, ProfileSource source, java.lang.Runnable refresh)
	{
		File missing = findMissing(profile);
		if (missing == null)
		{
			return true;
		}
		MessageBox box = new MessageBox(owner.getShell(), SWT.ICON_WARNING | SWT.YES | SWT.NO);
		box.setText("Open Profile");
		box.setMessage("The directory '" + missing + "' of the profile '" + profile.getName() + "' does not exist.\n\nDelete the profile?");
		if (box.open() == SWT.YES)
		{
			ProfileDeleteAction.delete(profile, owner);
			refresh.run();
		}
		return false;
	}

	/**
	 * The first folder of the profile that is not a directory, or null.
	 */
	static File findMissing(OpenParams profile)
	{
		if (profile.getLeft() == null || !profile.getLeft().isDirectory())
		{
			return profile.getLeft();
		}
		if (profile.getRight() == null || !profile.getRight().isDirectory())
		{
			return profile.getRight();
		}
		return null;
	}
}
