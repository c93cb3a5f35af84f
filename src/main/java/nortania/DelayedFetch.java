/*
 * A delayed task that, once its delay expires, hands a fetch to the manager's executor through
 * FetchRunner, using the stored proxy context, callback and dialog owner.
 */
package nortania;

final class DelayedFetch extends DelayedTask
{
    final ProxyContext progress;
    final UpdateCallback handler;
    final DialogOwner context;
    final UpdateManager owner;
    
    DelayedFetch(UpdateManager manager, boolean ignoreSchedule, ProxyContext httpproxycontext, UpdateCallback updatecallback, DialogOwner context)
    {
        super(false);
        owner = manager;
        progress = httpproxycontext;
        handler = updatecallback;
        this.context = context;
    }
    
    @Override
    protected final void execute()
    {
        owner.executor.execute(new FetchRunner(this));
    }
}
