package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The settings of a directory compare profile. Its values are stored at the level of the
 * element that holds the profile settings, which is how older files kept them inside
 * "directoryCompare" (see DirectorySettings.readFrom).
 */
public final class ProfileSettings implements Settings3
{
	private final ComparatorSettings settings = new ComparatorSettings();

	@NotNull
	public final ComparatorSettings getSettings()
	{
		return this.settings;
	}

	public final void writeTo(@NotNull SettingsWriter writer)
	{
		this.settings.writeTo(writer);
	}

	public final void readFrom(@NotNull SettingsReader reader) throws SettingsParseException
	{
		this.settings.readFrom(reader);
	}
}
