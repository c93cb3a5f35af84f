package nortania;

import java.util.Locale;

import org.eclipse.swt.SWT;

/**
 * Queries about the operating system and the SWT toolkit the program runs on.
 */
public final class Platform2
{
	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);

	private Platform2()
	{
	}

	public static boolean isWindows()
	{
		return OS_NAME.startsWith("windows");
	}

	/**
	 * Windows Vista (NT 6.0) or later.
	 */
	public static boolean isWindowsModern()
	{
		if (!isWindows())
		{
			return false;
		}
		try
		{
			return Double.parseDouble(System.getProperty("os.version", "0")) >= 6.0;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	public static boolean isMac()
	{
		return OS_NAME.startsWith("mac");
	}

	public static boolean isMacOs()
	{
		return isMac();
	}

	public static boolean isLinux()
	{
		return OS_NAME.startsWith("linux");
	}

	public static boolean isGtk()
	{
		return "gtk".equals(SWT.getPlatform());
	}

	public static boolean is64Bit()
	{
		return System.getProperty("os.arch", "").contains("64");
	}

	/**
	 * True where the system's application menu carries About, Preferences and Quit (macOS), so
	 * the program's own menus and welcome window leave them out.
	 */
	public static boolean isStandalone()
	{
		return isMac();
	}

	public static boolean isHeadless()
	{
		return Boolean.getBoolean("java.awt.headless");
	}
}
