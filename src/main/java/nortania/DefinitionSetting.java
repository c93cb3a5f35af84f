package nortania;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

/**
 * Read-only setting. readFrom yields an empty string when "definition" is absent. writeTo always
 * throws, and SneakyThrows lets it throw the checked exception without declaring it.
 */
public final class DefinitionSetting implements Settings3
{
	private String definition;

	public final String getDefinition ()
	{
		return this.definition;
	}

	@SneakyThrows
	public final void writeTo (@NotNull SettingsWriter writer)
	{
		throw new SettingsParseException ("This method must not be called");
	}

	public final void readFrom (@NotNull SettingsReader reader) throws SettingsParseException
	{
		this.definition = reader.readString ("definition", "");
	}
}
