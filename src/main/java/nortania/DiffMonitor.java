package nortania;

/**
 * Session of a background comparison: stops it once its thread is interrupted.
 */
public final class DiffMonitor implements SyncSession
{
	private final Object context;

	public DiffMonitor( Object context )
	{
		this.context = context;
	}

	public void check() throws SyncCheckException
	{
		if ( Thread.currentThread().isInterrupted() )
			throw new SyncCheckException( "Comparison stopped: " + context );
	}
}
