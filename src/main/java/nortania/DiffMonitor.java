package nortania;

/**
 * Session of a background comparison: stops it once the thread of its context is interrupted.
 */
public final class DiffMonitor implements SyncSession
{
	private final Object context;

	/**
	 * @param context the context of Assert2.getMonitorContext
	 */
	public DiffMonitor( Object context )
	{
		this.context = context;
	}

	public void check() throws SyncCheckException
	{
		if ( context instanceof Thread && ( (Thread) context ).isInterrupted() )
			throw new SyncCheckException( "Comparison stopped: " + context );
	}
}
