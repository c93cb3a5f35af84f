/*
 * A Runnable that re-enters UpdateManager.fetch, with the schedule honoured, using the values held
 * by its DelayedFetch.
 */
package nortania;

final class FetchRunner
    implements Runnable
{
    private DelayedFetch task;
    
    FetchRunner(DelayedFetch delayedFetch)
    {
        task = delayedFetch;
    }
    
    public final void run()
    {
        task.owner.fetch(false, task.progress, task.handler, task.context);
    }
}
