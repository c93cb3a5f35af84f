package nortania;

import java.io.IOException;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;

/**
 * File > Save As New Profile: stores the window's folders and profile settings under a new name
 * in projects.xml and makes the window show that profile.
 */
final class SaveProfileAction extends BaseAction
{
	private final CompareState state;
	private final DialogOwner owner;

	SaveProfileAction(CompareState state, DialogOwner owner)
	{
		super("Save As New Profile...");
		this.state = state;
		this.owner = owner;
	}

	@Override
	protected final void perform()
	{
		final ProfileSource source = state.getSource();
		InputDialog dialog = new InputDialog(owner.getShell(), "Save As New Profile", "Profile name:", "", new IInputValidator()
		{
			public String isValid(String text)
			{
				return validate(source, text);
			}
		});
		if (dialog.open() != Window.OK)
		{
			return;
		}
		try
		{
			Profile profile = save(source, dialog.getValue().trim(), state.getParams());
			state.setParams(profile);
			if (owner instanceof DirectoryCompareWindow)
			{
				((DirectoryCompareWindow)owner).updateTitle();
			}
		}
		catch (IOException e)
		{
			IoErrorHandler.showIoErrorDialog(e, owner);
		}
	}

	/**
	 * Null when text is a usable new name, else the reason.
	 */
	static String validate(ProfileSource source, String text)
	{
		if (text.trim().length() == 0)
		{
			return "Please enter a name.";
		}
		return source.findByName(text.trim()) != null ? "A profile with this name already exists." : null;
	}

	/**
	 * The new profile gets a copy of the window's profile settings.
	 */
	static Profile save(ProfileSource source, String name, OpenParams params) throws IOException
	{
		Profile profile = new Profile(name, params.getLeft(), params.getRight(), new ProfileSettings());
		if (params.getSettings() != null)
		{
			profile.getSettings().getSettings().getExcludes().setLines(params.getSettings().getSettings().getExcludes().getLines());
		}
		source.add(profile);
		source.setProfile(profile);
		return profile;
	}
}
