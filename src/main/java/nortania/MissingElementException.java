package nortania;

/**
 * An unchecked failure: a state the code does not expect, or a checked exception that the caller
 * cannot handle, kept as the cause.
 */
public class MissingElementException extends RuntimeException
{
	public MissingElementException()
	{
	}

	public MissingElementException(String message)
	{
		super(message);
	}

	public MissingElementException(Throwable cause)
	{
		super(cause);
	}
}
