package nortania;

/**
 * Program-wide constants and the program's own system properties, which all carry the prefix
 * "nortania." (nortania.properties in the settings folder and -D options set them).
 */
public final class Constants
{
	public static final String NEWLINE = "\n";
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	public static final String USER_HOME = System.getProperty("user.home");
	public static final String homeDirectory = USER_HOME;

	private static final String PREFIX = "nortania.";

	private Constants()
	{
	}

	public static String propertyName(String name)
	{
		return PREFIX + name;
	}

	public static String getProperty(String name, String defaultValue)
	{
		return System.getProperty(propertyName(name), defaultValue);
	}

	public static String getString(String name, String defaultValue)
	{
		return getProperty(name, defaultValue);
	}

	/**
	 * "true" and "false" in any case; any other value gives the default.
	 */
	public static boolean getBoolean(String name, boolean defaultValue)
	{
		final String value = getProperty(name, null);
		if ("true".equalsIgnoreCase(value))
		{
			return true;
		}
		if ("false".equalsIgnoreCase(value))
		{
			return false;
		}
		return defaultValue;
	}
}
