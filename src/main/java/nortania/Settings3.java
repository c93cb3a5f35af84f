package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * An object kept in an XML settings file. XmlStore writes it through writeTo and fills a new
 * instance, made by the SettingsFactory3 registered for its type name, through readFrom.
 */
public interface Settings3
{
	void writeTo(@NotNull SettingsWriter writer);

	void readFrom(@NotNull SettingsReader reader) throws SettingsParseException;
}
