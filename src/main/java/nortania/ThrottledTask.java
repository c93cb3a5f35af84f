/*
 * DeferredAction behind ThrottledDispatcher: each run executes the dispatcher's latest pending
 * task while holding the dispatcher's lock.
 */
package nortania;

final class ThrottledTask
	extends DeferredAction
{
	private ThrottledDispatcher owner;
	
	ThrottledTask( ThrottledDispatcher owner, int delay, boolean coalesce )
	{
		super( delay, true );
		this.owner = owner;
	}
	
	@Override
	protected final void execute()
	{
		synchronized( owner )
		{
			owner.pending.run();
		}
	}
}
