/*
 * Rebuilds the panel's refresher whenever the control it is attached to, the connector canvas made
 * in DiffLayout.createSecond, changes size.
 */
package nortania;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

final class ContentResizeListener3 extends ControlAdapter
{
    private DiffLayout owner;

    ContentResizeListener3( DiffLayout diffLayout )
    {
        owner = diffLayout;
        super();
    }

    public final void controlResized( ControlEvent controlEvent )
    {
        owner.owner.refresher.rebuild();
    }
}
