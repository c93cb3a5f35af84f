/*
 * Turns wheel movement over the connector canvas into navigation in the active pane. Negative
 * counts call gotoPrevious; zero or positive counts call gotoNext.
 */
package nortania;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;

final class ScrollWheelListener implements MouseWheelListener
{
    private DiffLayout owner;

    ScrollWheelListener( DiffLayout diffLayout )
    {
        owner = diffLayout;
    }

    public final void mouseScrolled( MouseEvent mouseEvent )
    {
        DiffViewBase activePane = (DiffViewBase) owner.owner.paneSelector.getActiveControl();
        if ( mouseEvent.count < 0 )
        {
            activePane.gotoPrevious();
        }
        else
        {
            activePane.gotoNext();
        }
    }
}
