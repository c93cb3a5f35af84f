package nortania;

/**
 * A comparison that could not be completed. Unchecked, so callers that cannot go on without the
 * result let it pass; ChangesBuilder catches it and keeps the stored state.
 */
public class DiffException extends RuntimeException
{
	public DiffException( String message )
	{
		super( message );
	}

	public DiffException( String message, Throwable cause )
	{
		super( message, cause );
	}
}
