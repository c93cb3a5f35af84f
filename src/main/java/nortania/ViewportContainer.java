/*
 * Lays out a FormLayout panel holding subclass-created content beside an optional vertical scroll
 * bar composite one pixel wide. buildLayout creates the panel, content and bar and applies the
 * initial state, so it must run before any member that touches those widgets. setCollapsed and
 * setOffsets then move the bar through its form attachments, and a preferred size, once set,
 * replaces the panel's computed size.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;

public abstract class ViewportContainer {

    final ColorScheme colors;
    /**
     * When non-null, SizedComposite returns this from computeSize; null restores computed sizing.
     */
    Point preferredSize;
    private Composite containerPanel;
    private Control content;
    private Composite scrollBarWidget;
    private final boolean bordered;
    /**
     * Also drives the bar: applyVisibility takes this value as its visible flag, so true shows the
     * bar.
     */
    private boolean collapsed;
    private int topOffset;
    private int bottomOffset;

    /**
     * Called once from buildLayout with the container panel as parent; applyVisibility positions
     * the returned control.
     */
    protected abstract Control createContent(final Composite parent);

    protected ViewportContainer(final boolean isCollapsed, final boolean hasBorder, final ColorScheme colorScheme) {
        if (colorScheme == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            collapsed = isCollapsed;
            bordered = hasBorder;
            colors = colorScheme;
        }
    }

    protected void buildLayout(final Composite panel) {

        containerPanel = new SizedComposite(this, panel, SWT.NONE);
        final FormLayout layout = new FormLayout();
        // A one-pixel margin on a bordered panel keeps the outer pixel ring free for the frame
        // that BorderPaintListener draws.
        layout.marginWidth = layout.marginHeight = (bordered ? 1 : 0);
        containerPanel.setLayout(layout);

        if (bordered) {
            containerPanel.addPaintListener(new BorderPaintListener(this));
        }

        content = createContent(containerPanel);

        // SWT.V_SCROLL gives this composite the vertical bar returned by getScrollBar.
        scrollBarWidget = new Composite(containerPanel, SWT.V_SCROLL);
        applyVisibility(collapsed);
    }

    public final Composite getContainer() {
        return containerPanel;
    }

    public final void setPreferredSize(final Point size) {
        preferredSize = size;
    }

    /**
     * Only a real change relays out and calls onLayoutChanged; the field is updated after
     * applyVisibility and before the hook runs.
     */
    public final void setCollapsed(final boolean collapsed) {
        if (this.collapsed == collapsed) {
            return;
        }
        applyVisibility(collapsed);
        this.collapsed = collapsed;
        onLayoutChanged();
    }

    protected void onLayoutChanged() {
    }

    public final boolean isCollapsed() {
        return collapsed;
    }

    public final ScrollBar getScrollBar() {
        final ScrollBar verticalBar = scrollBarWidget.getVerticalBar();
        if (verticalBar == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return verticalBar;
    }

    public final void setOffsets(final int topPx, final int bottomPx) {

        // Negative values clamp to 0, and unchanged values return early; setOffsets(-3, 12) stores
        // top 0 and bottom 12, so the bar ends 12 px above the panel's bottom.
        final int newTop = Math.max(0, topPx);
        final int newBottom = Math.max(0, bottomPx);

        if (topOffset == newTop && bottomOffset == newBottom) {
            return;
        }

        topOffset = newTop;
        bottomOffset = newBottom;

        final FormData data = (FormData) scrollBarWidget.getLayoutData();
        // While the scroll bar is hidden it has no attachments to shift
        if (data == null || data.top == null) {
            Assert2.check(data == null || data.bottom == null);
            return;
        }

        // The offsets are changed on the existing attachments; bottom is negated because it counts
        // upward from the panel's bottom edge.
        data.top.offset = topOffset;
        data.bottom.offset = -bottomOffset;
        containerPanel.layout();
    }

    /**
     * Shows the bar pinned to the right edge between the offsets with the content filling the
     * space to its left, or hides it and lets the content span the panel. The stored offsets are
     * read here, so offsets set while the bar is hidden apply once it is shown.
     */
    private void applyVisibility(final boolean visible) {
        scrollBarWidget.setVisible(visible);

        if (visible) {
            FormData formData = new FormData();
            formData.width = 1;
            formData.right = new FormAttachment(100, 0);
            formData.top = new FormAttachment(0, topOffset);
            formData.bottom = new FormAttachment(100, -bottomOffset);
            scrollBarWidget.setLayoutData(formData);

            formData = new FormData();
            // With both sides attached, the content stretches from the panel's left edge to the
            // bar's left side.
            formData.width = 1;
            formData.left = new FormAttachment(0, 0);
            formData.right = new FormAttachment(scrollBarWidget, 0);
            formData.top = new FormAttachment(0, 0);
            formData.bottom = new FormAttachment(100, 0);
            content.setLayoutData(formData);
        } else {
            // Clearing the layout data leaves it null, which setOffsets uses to skip
            // repositioning. The content then spans the whole panel.
            scrollBarWidget.setLayoutData(null);

            final FormData formData = new FormData();
            formData.left = new FormAttachment(0, 0);
            formData.right = new FormAttachment(100, 0);
            formData.top = new FormAttachment(0, 0);
            formData.bottom = new FormAttachment(100, 0);
            content.setLayoutData(formData);
        }

        // Re-runs FormLayout so the new layout data takes effect at once.
        containerPanel.layout();
    }
}
