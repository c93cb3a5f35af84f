/*
 * Draws separator lines on a PaintableCanvas in the scheme background color: a bottom edge while
 * the canvas's active flag is set, and a left edge while its painted flag is set.
 */
package nortania;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

final class LinePaintListener implements PaintListener {

    private ColorScheme colors;
    private PaintableCanvas view;

    LinePaintListener(final PaintableCanvas view, final ColorScheme colorScheme) {
        this.view = view;
        colors = colorScheme;
    }

    public final void paintControl(final PaintEvent e) {

        e.gc.setForeground(colors.getBackground());

        final Point size = ((Control) e.widget).getSize();

        if (view.active) {
            // size.y - 1 is the last pixel row inside the control.
            e.gc.drawLine(0, size.y - 1, size.x, size.y - 1);
        }

        if (view.painted) {
            e.gc.drawLine(0, 0, 0, size.y);
        }
    }
}
