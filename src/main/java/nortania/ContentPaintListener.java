/*
 * Forwards every paint event it receives to the PaintableCanvas given at construction, so that
 * canvas draws itself in paintContent.
 */
package nortania;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

final class ContentPaintListener implements PaintListener {

    private PaintableCanvas view;

    ContentPaintListener(final PaintableCanvas view) {
        this.view = view;
    }

    public final void paintControl(final PaintEvent e) {
        view.paintContent(e);
    }
}
