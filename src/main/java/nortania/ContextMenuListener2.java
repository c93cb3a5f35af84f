/*
 * Fills the text view's context menu when it is handed one. It maps the mouse pointer into the
 * text widget, finds the clicked line and offset, and asks each applicable contributor in the
 * view's list, in list order, to add items. With no text selected, it then moves the caret to the
 * clicked point.
 */
package nortania;

import com.miratra.app.gui.MenuHolder;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;

final class ContextMenuListener2 implements MenuHolder {

    private StyledTextView view;

    ContextMenuListener2(final StyledTextView textView) {
        view = textView;
    }

    public final void setMenu(final Menu menu) {
        if (menu == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        // With no contributors, the caret is also left where it is.
        if (view.contextMenuContributors.isEmpty()) {
            return;
        }

        final Display display = view.getDisplay();
        // The cursor location is in display coordinates; mapping from null converts it to the text
        // widget's own coordinates.
        final Point location = display.map(null, view.textWidget, display.getCursorLocation());
        final int clickIndex = view.textWidget.getLineIndex(location.y);
        final Integer clickOffset = view.getOffsetAt(location);

        for (final Object entry : view.contextMenuContributors) {
            final ContextMenuContributor contributor = (ContextMenuContributor) entry;
            if (contributor.isApplicable()) {
                contributor.populateMenu(clickIndex, clickOffset, menu);
            }
        }

        // Any exception while locating the offset is dropped, leaving the caret unchanged and the
        // already filled menu intact.
        try {
            if (view.textWidget.getSelectionCount() == 0) {
                view.textWidget.setCaretOffset(view.textWidget.getOffsetAtLocation(location));
            }
        } catch (Exception e) {
        }
    }
}
