/*
 * Responds to moves of the layout's shared scroll bar by resetting the scroll synchronizer,
 * redrawing both panes' backgrounds and then rebuilding the refresher.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class RefreshSelectionListener extends SelectionAdapter
{
    private DiffPanel panel;

    RefreshSelectionListener( DiffPanel panel )
    {
        this.panel = panel;
        super();
    }

    public final void widgetSelected( SelectionEvent selectionEvent )
    {
        panel.scrollSynchronizer.resetScroll();
        panel.leftPane.refreshBackground();
        panel.rightPane.refreshBackground();
        panel.refresher.rebuild();
    }
}
