package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Writes lines of a report (such as SystemInfo.dump) to a logger at one level.
 */
public abstract class Printer
{
	/** Logs at info level. */
	public static final Printer DEFAULT = new Printer()
	{
		public void log(@NotNull Logger logger, String line)
		{
			logger.info(line);
		}
	};

	/** Logs at warn level. */
	public static final Printer WARN = new Printer()
	{
		public void log(@NotNull Logger logger, String line)
		{
			logger.warn(line);
		}
	};

	public abstract void log(@NotNull Logger logger, String line);
}
