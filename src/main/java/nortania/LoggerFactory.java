package nortania;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out loggers by name.
 */
public final class LoggerFactory
{
	private static final AtomicLong sequence = new AtomicLong();

	private LoggerFactory()
	{
	}

	public static Logger getLogger(String name)
	{
		return new Logger(org.apache.log4j.Logger.getLogger(name));
	}

	/**
	 * The next number of a sequence shared by the whole program, starting at 1, so entries written
	 * from several threads can be put in order.
	 */
	public static long getSequence()
	{
		return sequence.incrementAndGet();
	}
}
