/*
 * Draws a one-pixel frame around a container panel in the owning ViewportContainer's scheme
 * background color.
 */
package nortania;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

final class BorderPaintListener implements PaintListener {

    private ViewportContainer owner;

    BorderPaintListener(final ViewportContainer viewportContainer) {
        owner = viewportContainer;
    }

    public final void paintControl(final PaintEvent e) {
        e.gc.setForeground(owner.colors.getBackground());
        final Point size = ((Control) e.widget).getSize();
        // drawRectangle covers width + 1 pixels, so a 100 px wide control is framed from x 0 to x
        // 99.
        e.gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
    }
}
