package nortania;

/**
 * Thrown by SyncSession.check when the comparison must stop, for example because it was cancelled.
 */
public class SyncCheckException extends DiffException
{
	public SyncCheckException( String message )
	{
		super( message );
	}
}
