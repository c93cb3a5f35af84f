package nortania;

/**
 * A named logger; the output goes through log4j.
 */
public final class Logger
{
	private final org.apache.log4j.Logger delegate;

	Logger(org.apache.log4j.Logger delegate)
	{
		this.delegate = delegate;
	}

	public boolean isDebugEnabled()
	{
		return delegate.isDebugEnabled();
	}

	public void debug(String message)
	{
		delegate.debug(message);
	}

	public void debug(String message, Throwable t)
	{
		delegate.debug(message, t);
	}

	public void info(String message)
	{
		delegate.info(message);
	}

	public void info(String message, Throwable t)
	{
		delegate.info(message, t);
	}

	public void warn(String message)
	{
		delegate.warn(message);
	}

	public void warn(String message, Throwable t)
	{
		delegate.warn(message, t);
	}

	public void error(Object message)
	{
		delegate.error(message);
	}

	public void error(String message, Throwable t)
	{
		delegate.error(message, t);
	}

	/**
	 * An info line that stands out as the heading of what follows.
	 */
	public void logTitle(String title)
	{
		delegate.info("===== " + title + " =====");
	}
}
