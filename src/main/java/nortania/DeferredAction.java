package nortania;

import com.miratra.app.gui.UiThread;

/**
 * Runs a task on the UI thread after a delay, coalescing repeated requests.
 */
public abstract class DeferredAction
{
	final int delay;
	private final boolean coalesce;
	final Runnable postAction;
	/**
	 * scheduled means a tick is queued, rerun means more requests came while queued, and requested
	 * means an execute is owed.
	 */
	boolean scheduled;
	boolean rerun;
	private boolean requested;
	
	protected abstract void execute();
	
	public DeferredAction( int delay, boolean coalesce )
	{
		this.delay = delay;
		this.coalesce = coalesce;
		postAction = new DeferredActionTick( this );
	}
	
	/**
	 * Queues this task for invocation.
	 * If it is already queued, that request is now coalesced into a single one depending on coalescing strategy.
	 */
	public final void request()
	{
		synchronized( this )
		{
			requested = true;
			if( scheduled )
			{
				// Already queued up and waiting
				rerun = coalesce;
			}
			else
			{
				// Schedule on the UI thread
				scheduled = true;
				// runLater reaches the UI thread, where the poster then starts the delay.
				UiThread.runLater(new DeferredActionPoster(this));
			}
		}
	}
	
	/**
	 * Runs the task immediately; must be called on the UI thread.
	 */
	public final void cancel()
	{
		UiThread.assertUiThread();
		
		synchronized( this )
		{
			// Forces a run even without a pending request.
			requested = true;
		}
		runIfRequested();
	}
	
	/**
	 * should be called on UI thread only
	 */
	final void runIfRequested()
	{
		UiThread.assertUiThread();
		
		synchronized( this )
		{
			if( !requested )
			{
				// Nothing requested
				return;
			}
			
			// Remove the current request and process it
			requested = false;
			// Clearing scheduled makes any tick still queued return without running.
			scheduled = false;
		}
		
		// execute runs outside the lock, so request() from other threads is not blocked meanwhile.
		try
		{
			execute();
		}
		finally
		{
			// Once the action has finished, see whether further calls were made in the meanwhile
			synchronized( this )
			{
				if( requested )
				{
					// Schedule on the UI thread
					scheduled = true;
					UiThread.runDelayed( delay, postAction );
				}
			}
		}
	}
}
