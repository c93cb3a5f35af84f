/*
 * Wraps one task so ThrottledDispatcher can post it to the UI thread when its delay is zero.
 */
package nortania;

final class RunnableDelegate
	implements Runnable
{
	private Runnable delegate;
	
	RunnableDelegate( ThrottledDispatcher owner, Runnable runnable )
	{
		delegate = runnable;
	}
	
	@Override
	public final void run()
	{
		delegate.run();
	}
}
