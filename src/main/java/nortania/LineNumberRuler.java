/*
 * Draws right-aligned line numbers for the visible lines of a StyledTextView in a gutter canvas,
 * plus per-line separator rules in colors from the view's colorizer. refresh sets the gutter width
 * that getColumn reports and paintContent aligns against. Until refresh runs the width is 0, and
 * after the line count grows the numbers are placed against the width from the last refresh.
 */
package nortania;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;

public final class LineNumberRuler extends PaintableCanvas {

    /**
     * Added to each zero-based line index so that the first line shows as 1; it is static, so
     * every ruler shares it.
     */
    private static int lineNumberBase = 1;
    private final StyledTextView diffView;
    private int gutterWidth;

    public LineNumberRuler(final Composite parent, final StyledTextView textView, final ColorScheme colorScheme) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (textView == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (colorScheme == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        super(parent, colorScheme);
        diffView = textView;
    }

    /**
     * Sizes the gutter for the widest number, which is getLineCount() itself. If "1234" measures 28
     * px, the gutter is 28 + 5 + 5 = 38 px.
     */
    @Override
    public final void refresh() {
        final GC gc = new GC(diffView);
        gc.setFont(diffView.getFont());
        final int maxWidth = gc.stringExtent(String.valueOf(diffView.getLineCount())).x;
        gc.dispose();

        final int paddingRight = 5;
        final int paddingLeft = 5;
        gutterWidth = maxWidth + paddingLeft + paddingRight;
    }

    @Override
    public final int getColumn() {
        return gutterWidth;
    }

    @Override
    protected final void paintContent(final PaintEvent e) {
        if (e == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        e.gc.setFont(diffView.getFont());

        final int firstVisible = diffView.getFirstVisibleLine();
        final int lastVisible = diffView.getLastVisibleLine();
        final int rightMargin = 5;

        // Each number ends 5 px from the gutter's right edge: with a 38 px gutter and "12"
        // measuring 14 px, x = 38 - 5 - 14 = 19.
        for (int i = firstVisible; i <= lastVisible; ++i) {
            final String lineNum = String.valueOf(i + lineNumberBase);
            final int textWidth = e.gc.stringExtent(lineNum).x;
            final int x = gutterWidth - rightMargin - textWidth;
            final int y = diffView.getLinePixel(i);
            e.gc.drawString(lineNum, x, y);
        }

        final int lineHeight = diffView.getLineHeight();
        final LineColors colorProvider = diffView.getColorizer();

        // Paint top/bottom border lines based on colorizer colors
        for (int i = firstVisible; i <= lastVisible; ++i) {
            // One pixel above the line's top. The background color draws a rule here, and the
            // foreground color draws one at y + lineHeight, one pixel above the next line's top; a
            // null color skips its rule.
            final int y = diffView.getLinePixel(i) - 1;
            Color bgColor = colorProvider.getBackground(i, diffView, false);
            if (bgColor != null) {
                e.gc.setForeground(bgColor);
                e.gc.drawLine(0, y, gutterWidth, y);
            }
            Color fgColor = colorProvider.getForeground(i, diffView, false);
            if (fgColor != null) {
                e.gc.setForeground(fgColor);
                e.gc.drawLine(0, y + lineHeight, gutterWidth, y + lineHeight);
            }
        }
    }
}
