/*
 * Runs on the UI thread after DelayedResizeListener queues it. It applies the panel's pending
 * scroll target once, then clears the target and the flag so later resizes do not apply it again.
 */
package nortania;

final class ApplyPendingScroll implements Runnable
{
    private DelayedResizeListener listener;

    ApplyPendingScroll( DelayedResizeListener delayedResizeListener )
    {
        listener = delayedResizeListener;
    }

    public final void run()
    {
        // The container may be disposed between queuing and running, so nothing is touched then.
        if ( listener.panel.view.getContainer().isDisposed() )
        {
            return;
        }

        if ( listener.panel.pendingScrollTarget != null && listener.panel.view.getContainer().isVisible() )
        {
            listener.panel.applyScrollTarget( listener.panel.pendingScrollTarget );
            listener.panel.pendingScrollTarget = null;
            listener.panel.scrollPending = false;
        }
    }
}
