/*
 * On each resize of the left pane, queues UpdatePaneLayout through asyncExec, so the insets are
 * measured after the current event has been handled.
 */
package nortania;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

final class PaneResizeListener extends ControlAdapter
{
    final DiffPanel panel;

    PaneResizeListener( DiffPanel panel )
    {
        this.panel = panel;
        super();
    }

    public final void controlResized( ControlEvent controlEvent )
    {
        panel.view.getContainer().getDisplay().asyncExec(new UpdatePaneLayout(this));
    }
}
