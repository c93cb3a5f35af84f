/*
 * On each resize, redraws the view's text widget and then reruns the view's vertical bar, scroll
 * bar visibility and scroll range updates, in that order.
 */
package nortania;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

final class ResizeHandler extends ControlAdapter {

    private StyledTextView view;

    ResizeHandler(final StyledTextView textView) {
        view = textView;
    }

    public final void controlResized(final ControlEvent e) {
        view.textWidget.redraw();
        view.updateVerticalBar();
        view.ensureScrollBarVisible();
        view.updateScrollRange();
    }
}
