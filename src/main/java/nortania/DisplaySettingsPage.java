/*
 * Settings dialog that shows the pages of a single "Display" SettingsGroup for one ProfileSettings
 * object. createMainControl adds each page of the group to the dialog. createContents builds the
 * base contents and then attaches the profile given at construction. load and save pass whatever
 * settings object the base dialog supplies, cast to ProfileSettings, through to the group.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

final class DisplaySettingsPage extends AbstractSettingsDialog
{
	private final ProfileSettings profileSettings;
	private final SettingsGroup group;

	/**
	 * Creates a DisplaySettingsPage object.
	 *
	 * @param profileSettings The data.
	 * @param names Passed on to the base dialog.
	 * @param owner The dialog owner.
	 */

	public DisplaySettingsPage(ProfileSettings profileSettings, String[] names, DialogOwner owner)
	{
		// The super call runs before the null checks, so a null argument reaches the base
		// constructor first.
		super(SWT.DIALOG_TRIM | SWT.RESIZE, "Settings", names, SettingsDefaults.getDefaults(), owner);
		if (profileSettings == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else if (names == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		else if (owner == null)
		{
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		else
		{
			this.profileSettings = profileSettings;
			this.group = new SettingsGroup("Display");
		}
	}

	@Override
	protected final void createMainControl(Composite parent)
	{
		if (parent == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else
		{
			List pages = this.group.getPages();

			for (Object variable: pages) {
				SettingsPage testPage = (SettingsPage) variable;
				this.addPage(testPage, null, parent);
			}

		}
	}

	@Override
	protected final void createContents(Shell parent)
	{
		if (parent == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else
		{
			super.createContents(parent);
			this.attachProfile(this.profileSettings);
		}
	}

	@Override
	protected final void load(Settings3 settings) throws SyncException
	{
		// A settings object that is not a ProfileSettings throws a ClassCastException here; save
		// behaves the same way.
		ProfileSettings profile = (ProfileSettings)settings;

		this.group.load(profile);
	}

	@Override
	protected final void save(Settings3 settings)
	 {
		ProfileSettings profile = (ProfileSettings)settings;

		this.group.save(profile);
	 }
}
