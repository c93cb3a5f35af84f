/*
 * Runs each requested refresh synchronously on the caller's thread, logging it at debug level and
 * clearing pending afterwards.
 */
package nortania;

import com.miratra.app.gui.DelayedTask;

/**
 * Runs refresh requests immediately and logs each run.
 */
public final class RateLimitedRefresher
{
	private static final Logger log = LoggerFactory.getLogger( "q.ui.refresh.rate-limited" );
	
	private Runnable pending;
	
	public RateLimitedRefresher( int interval )
	{
		new DelayedTask( 0, new RateLimitedRefresherTick( this ) );
	}
	
	public final void request( Runnable runnable )
	{
		runRefresh( runnable );
	}
	
	final void runRefresh( Runnable refresh )
	{
		log.debug( "Running " + refresh );
		// An exception from refresh propagates and leaves pending as it was.
		refresh.run();
		pending = null;
		System.currentTimeMillis();
	}
}
