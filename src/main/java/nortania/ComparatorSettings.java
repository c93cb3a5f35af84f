package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The compare settings of a profile: the exclude patterns, one PathFilter line each.
 */
public final class ComparatorSettings implements Settings3
{
	private final TextLineList excludes = new TextLineList("");

	@NotNull
	public final TextLineList getExcludes()
	{
		return this.excludes;
	}

	public final void writeTo(@NotNull SettingsWriter writer)
	{
		this.excludes.save(writer, "excludes");
	}

	public final void readFrom(@NotNull SettingsReader reader) throws SettingsParseException
	{
		this.excludes.load(reader, "excludes", null);
	}
}
