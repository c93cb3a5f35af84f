package nortania;

import com.miratra.app.gui.UiThread;

/**
 * Runs the most recently submitted task on the UI thread, coalescing submissions that
 * arrive within the given delay.
 */
public final class ThrottledDispatcher
{
	private final DeferredAction deferred;
	private final int delay;
	Runnable pending;
	
	public ThrottledDispatcher( int delay )
	{
		this.delay = delay;
		deferred = new ThrottledTask( this, delay, true );
	}
	
	/**
	 * Queues a Runnable for invocation.
	 * If another Runnable is still queued, it is replaced by the new one.
	 */
	public final void submit( Runnable runnable )
	{
		// Only the newest runnable is kept. With delay 0 it runs asynchronously on the UI thread;
		// otherwise the deferred task runs whatever is pending when it fires.
		synchronized( this )
		{
			pending = runnable;
		}
		if( delay == 0 )
		{
			// No delay: hand the task directly to the UI thread
			UiThread.runLater( new RunnableDelegate( this, runnable ) );
		}
		else
		{
			deferred.request();
		}
	}
}
