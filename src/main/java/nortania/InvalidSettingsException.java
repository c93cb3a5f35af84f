package nortania;

/**
 * A required entry is missing or holds a value that cannot be used.
 */
public final class InvalidSettingsException extends SettingsParseException
{
	public InvalidSettingsException(String message)
	{
		super(message);
	}
}
