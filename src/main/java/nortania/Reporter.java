package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Where BaseAction reports each action the user performs.
 */
public abstract class Reporter
{
	/** Logs the report at debug level. */
	public static final Reporter DEFAULT = new Reporter()
	{
		public void report(@NotNull Logger logger, String text)
		{
			logger.debug(text);
		}
	};

	/** Prints the report on the console and logs it at info level. */
	public static final Reporter CONSOLE = new Reporter()
	{
		public void report(@NotNull Logger logger, String text)
		{
			System.out.println(text);
			logger.info(text);
		}
	};

	public abstract void report(@NotNull Logger logger, String text);
}
