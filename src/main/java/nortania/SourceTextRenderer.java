/*
 * Holds the editor, colour cache and enabled flag shared by two listeners that the constructor
 * registers on the editor's text widget. One listener computes per-line styles and the other
 * paints decoration. The class also provides the static style-sharing and paragraph-mark helpers
 * and the fold-marker drawing that the painter uses.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.jetbrains.annotations.NotNull;

final class SourceTextRenderer
{
    final @NotNull StyledTextView editor;
    final @NotNull ColorCache model;
    /**
     * Both listeners read this on every event. setEnabled only sets it and does not itself request
     * a redraw.
     */
    boolean enabled;

    public SourceTextRenderer( final @NotNull StyledTextView editor, final @NotNull ColorCache model )
    {
        super();
        this.enabled = true;
        this.editor = editor;
        this.model = model;

        editor.getTextWidget().addPaintListener( new RendererPaintListener(this) );
        editor.getTextWidget().addLineStyleListener( new RendererLineStyleListener(this) );
    }

    public final void setEnabled( final boolean enabled )
    {
        this.enabled = enabled;
    }

    static final void setRangeStyle( final StyleRange[] ranges, final int index, final Color foreground, final Color background )
    {
        // Reuse the previous style object when its colors match, to keep the number of style objects low.
        if (index == 0) {
            // Start and length stay -1; the listener gives positions through event.ranges instead.
            ranges[index] = new StyleRange( -1, -1, foreground, background );
            return;
        }

        StyleRange lastRange;
        if ((lastRange = ranges[index - 1]) != null && lastRange.foreground == foreground && lastRange.background == background)
            ranges[index] = lastRange;
        else
            ranges[index] = new StyleRange( -1, -1, foreground, background );
    }

    final void drawFoldMarker( final GC gc, final int clientWidth, final int lineY, final int lineHeight, final Color color, final boolean left )
    {
        gc.setBackground( color );
        gc.setForeground( editor.getDisplay().getSystemColor( SWT.COLOR_BLACK ) );

        final int width = gc.getFontMetrics().getAverageCharWidth();
        // The box is one average character wide, at x 0 for the left marker or ending just inside
        // the right border.
        final int rectX = left ? 0 : clientWidth - width - 1;
        final int rectY = lineY;
        gc.fillRectangle( rectX, rectY, width, lineHeight );
        gc.drawRectangle( rectX, rectY, width, lineHeight );

        // The half-size of the arrow is 30% of the box. Example: an 8-pixel box and a 16-pixel
        // line give 2 and 4.
        final int arrowWidth  = (int)(width      * 0.3);
        final int arrowHeight = (int)(lineHeight * 0.3);

        final int arrowX     = left ? width / 2 : clientWidth - width / 2;
        final int arrowY     = lineY + lineHeight / 2;
        // The apex is at arrowInX, so the arrow points left on the left marker and right on the
        // right one.
        final int arrowInX   = arrowX + (left ? -arrowWidth: + arrowWidth);
        final int arrowOutX  = arrowX + (left ? +arrowWidth: - arrowWidth);
        final int arrowDownY = arrowY - arrowHeight;
        final int arrowUpY   = arrowY + arrowHeight;

        gc.setBackground( editor.getDisplay().getSystemColor( SWT.COLOR_BLACK ) );
        gc.fillPolygon( new int[]{ arrowOutX, arrowDownY,
                                   arrowInX , arrowY    ,
                                   arrowOutX, arrowUpY } );
    }

    static final void drawParagraphMark( final GC gc, final int x, final int y )
    {
        // Drawn with a transparent background so the line's colours show through.
        gc.drawString( "\u00B6", x, y, true );
    }
}
