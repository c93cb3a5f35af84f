package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A named group of settings pages that load from and save into one profile's settings: the
 * profile's exclude patterns.
 */
final class SettingsGroup
{
	private final String name;
	private final List pages = new ArrayList();

	SettingsGroup(String name)
	{
		this.name = name;
		pages.add(new ExcludePatternsPage(com.miratra.app.gui.Gui.getOwner().getDefaultOwner()));
	}

	public final String getName()
	{
		return name;
	}

	/**
	 * The pages in the order they are shown.
	 */
	public final List getPages()
	{
		return Collections.unmodifiableList(pages);
	}

	/**
	 * Fills each page that edits profile settings from settings.
	 */
	public final void load(ProfileSettings settings)
	{
		for (Object page : pages)
		{
			if (page instanceof ProfileSettingsEditor)
			{
				((ProfileSettingsEditor)page).load(settings);
			}
		}
	}

	public final void save(ProfileSettings settings)
	{
		for (Object page : pages)
		{
			if (page instanceof ProfileSettingsEditor)
			{
				((ProfileSettingsEditor)page).save(settings);
			}
		}
	}

	/**
	 * A page that edits profile settings.
	 */
	interface ProfileSettingsEditor
	{
		void load(ProfileSettings settings);

		void save(ProfileSettings settings);
	}
}
