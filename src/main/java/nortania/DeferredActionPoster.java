/*
 * First hop after DeferredAction.request(): on the UI thread it arms the owner's delayed tick
 * while holding the owner's lock.
 */
package nortania;

import com.miratra.app.gui.UiThread;

final class DeferredActionPoster
	implements Runnable
{
	private DeferredAction owner;
	
	DeferredActionPoster( DeferredAction owner )
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		synchronized( owner )
		{
			UiThread.runDelayed( owner.delay, owner.postAction );
		}
	}
}
