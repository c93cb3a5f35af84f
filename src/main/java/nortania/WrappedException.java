package nortania;

/**
 * Carries a checked exception through code that may only throw unchecked ones; getCause() gives
 * the original.
 */
public final class WrappedException extends RuntimeException
{
	public WrappedException(Exception cause)
	{
		super(cause);
	}
}
