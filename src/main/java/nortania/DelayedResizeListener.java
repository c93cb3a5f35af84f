/*
 * Reacts to resizes of the whole split container by redrawing the middle control and reapplying
 * highlights. When a scroll target is still waiting, it queues ApplyPendingScroll instead of
 * scrolling inside the resize event.
 */
package nortania;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

final class DelayedResizeListener extends ControlAdapter
{

    /**
     * Read by ApplyPendingScroll to reach the panel.
     */
    final DiffPanel panel;

    DelayedResizeListener( DiffPanel panel )
    {
        this.panel = panel;
        super();
    }

    public final void controlResized( ControlEvent controlEvent )
    {
        DiffConnectorCanvas canvas;
        // The middle control may be absent, so the redraw is skipped when it is null.
        if ( ( canvas = (DiffConnectorCanvas) panel.view.getSecondControl() ) != null )
        {
            canvas.redraw();
        }

        panel.updateHighlights();
        if ( panel.scrollPending && panel.pendingScrollTarget != null && panel.view.getContainer().isVisible() )
        {
            panel.view.getContainer().getDisplay().asyncExec( new ApplyPendingScroll( this ) );
        }

    }

}
