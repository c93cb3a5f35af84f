/*
 * Fires when a DeferredAction's delay elapses: it drops stale ticks, restarts the delay once if
 * coalesced requests arrived meanwhile, and otherwise runs the action.
 */
package nortania;

import com.miratra.app.gui.UiThread;

final class DeferredActionTick
	implements Runnable
{
	private DeferredAction owner;
	
	DeferredActionTick( DeferredAction owner )
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		synchronized( owner )
		{
			// A cleared flag means runIfRequested has already run the action, for example through
			// cancel(), so this tick is stale.
			if( !owner.scheduled )
			{
				// No longer scheduled
				return;
			}
			owner.scheduled = false;
			if( owner.rerun )
			{
				// Additional runs were requested during the timeout: reschedule
				owner.rerun = false;
				synchronized( owner )
				{
					owner.scheduled = true;
					UiThread.runDelayed( owner.delay, owner.postAction );
				}
				return;
			}
		}
		
		owner.runIfRequested();
	}
}
