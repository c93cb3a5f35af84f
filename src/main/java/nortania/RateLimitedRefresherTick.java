/*
 * Tick bound to a RateLimitedRefresher and handed to the DelayedTask that its constructor creates.
 */
package nortania;

final class RateLimitedRefresherTick
	implements Runnable
{
	private RateLimitedRefresher owner;
	
	RateLimitedRefresherTick( RateLimitedRefresher owner )
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		if( null != null )
		{
			owner.runRefresh( null );
		}
	}
}
