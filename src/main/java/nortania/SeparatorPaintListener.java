/*
 * Paints the line under the LabeledControl header by filling a one-pixel row in the widget shadow
 * colour across the panel's full width. The labeledControl argument is not stored.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

final class SeparatorPaintListener implements PaintListener {
    private Composite composite;

    SeparatorPaintListener(final LabeledControl labeledControl, final Composite composite) {
        this.composite = composite;
    }

    @Override
    public final void paintControl(final PaintEvent paintEvent) {
        final Point size;
        size = this.composite.getSize();
        paintEvent.gc.setBackground(this.composite.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
        // Two pixels up from the bottom: on a panel 60 pixels high, row 58 is filled.
        paintEvent.gc.fillRectangle(0, size.y - 2, size.x, 1);
    }
}
