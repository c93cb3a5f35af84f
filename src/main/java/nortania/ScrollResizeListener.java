/*
 * Recomputes the shared scroll bar through the scroll synchronizer whenever the bar's parent
 * control is resized.
 */
package nortania;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

final class ScrollResizeListener extends ControlAdapter
{
    private DiffPanel panel;

    ScrollResizeListener( DiffPanel panel )
    {
        this.panel = panel;
        super();
    }

    public final void controlResized( ControlEvent controlEvent )
    {
        panel.scrollSynchronizer.updateScrollBar();
    }

}
