package nortania;

/**
 * A settings file whose content does not fit the mapping: unknown type, wrong value, missing
 * required entry.
 */
public class SettingsParseException extends Exception
{
	public SettingsParseException(String message)
	{
		super(message);
	}

	public SettingsParseException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
