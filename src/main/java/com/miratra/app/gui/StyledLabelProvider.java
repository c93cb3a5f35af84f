/*
 * Draws and measures tree rows itself: an optional decoration from getDecoration, then text that
 * collectText builds into a TextLayout. measure and paint each build a fresh layout through
 * createLayout and dispose of it before returning. layoutContent places the decoration for paint,
 * and with a null event it only computes the space.
 */
package com.miratra.app.gui;

import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

import nortania.TreeNode;

/**
 * Paints tree rows itself: a decoration (an icon) followed by styled text.
 */
public abstract class StyledLabelProvider extends OwnerDrawLabelProvider {

    /**
     * Pixels left before the decoration, between the decoration and the text, and after the text.
     */
    private static final int GAP = 4;

    protected abstract void collectText(TreeNode node, boolean selected, StyledTextBuilder text);

    protected abstract Renderable getDecoration(Object element);

    /**
     * Writes the element's label text into text, as it is painted.
     */
    public final void render(Object element, boolean selected, StyledTextBuilder text) {
        collectText((TreeNode) element, selected, text);
    }

    /**
     * Places content at the left of bounds, centred vertically, paints it when event is not
     * null, and returns the space it takes. Null content takes no space.
     */
    public static Rectangle layoutContent(Event event, Rectangle bounds, Renderable content, LayoutOptions options, boolean selected) {
        if (content == null) {
            return new Rectangle(bounds.x, bounds.y, 0, 0);
        }
        // Centres content in bounds: a height of 20 and content 16 high give bounds.y + 2; taller
        // content is pinned to the top rather than going above it.
        int y = bounds.y + Math.max(0, (bounds.height - content.getHeight()) / 2);
        if (event != null) {
            content.draw(bounds.x, y, bounds.height, event);
        }
        return new Rectangle(bounds.x, y, content.getWidth(), content.getHeight());
    }

    @Override
    protected void measure(Event event, Object element) {
        TextLayout layout = createLayout(event, element);
        Rectangle text = layout.getBounds();
        layout.dispose();
        Renderable decoration = getDecoration(element);
        // A 16-pixel decoration and 50-pixel text give 16 + 4 + 50 + 4 = 74; without a decoration
        // the width is 50 + 4.
        event.width = (decoration != null ? decoration.getWidth() + GAP : 0) + text.width + GAP;
        event.height = Math.max(event.height, text.height);
    }

    @Override
    protected void paint(Event event, Object element) {
        Rectangle bounds = layoutContent(event, new Rectangle(event.x + GAP, event.y, 0, event.height), getDecoration(element), LayoutOptions.DEFAULT, false);
        TextLayout layout = createLayout(event, element);
        // Text starts GAP after the decoration's right edge, or at event.x + GAP when there is
        // none, since a null decoration comes back with width 0.
        int x = bounds.width > 0 ? bounds.x + bounds.width + GAP : event.x + GAP;
        layout.draw(event.gc, x, event.y + Math.max(0, (event.height - layout.getBounds().height) / 2));
        layout.dispose();
    }

    private TextLayout createLayout(Event event, Object element) {
        StyledTextBuilder builder = new StyledTextBuilder();
        collectText((TreeNode) element, (event.detail & SWT.SELECTED) != 0, builder);
        TextLayout layout = new TextLayout(event.display);
        layout.setText(builder.getText());
        Control control = (Control) event.widget;
        org.eclipse.swt.custom.StyleRange[] ranges = builder.toStyleRanges(control);
        for (int i = 0; i < ranges.length; i++) {
            // setStyle takes an inclusive end, hence start + length - 1.
            layout.setStyle(ranges[i], ranges[i].start, ranges[i].start + ranges[i].length - 1);
        }
        return layout;
    }
}
