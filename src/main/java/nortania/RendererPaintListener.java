/*
 * Paints decoration over the renderer's StyledText after the widget draws, and only while the
 * renderer is enabled. For each line in the damaged area, using the event's GC, it draws: thin
 * bars for zero-width line-colour ranges; half-transparent lines along the top and bottom of the
 * line; whitespace and paragraph marks when the editor's line highlight is on; and arrow markers
 * when a range lies past the left or right edge. Ranges and colours come per line index from the
 * editor's LineColors.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

final class RendererPaintListener implements PaintListener {
    private SourceTextRenderer renderer;

    RendererPaintListener( final SourceTextRenderer renderer )
    {
        super();

        this.renderer = renderer;
    }

    public final void paintControl( final PaintEvent event )
    {
        if (renderer.enabled)
        {
            final StyledText text = renderer.editor.getTextWidget();
            final LineColors lineColors = renderer.editor.getColorizer();

            event.gc.setFont( text.getFont() );
            // The average character width is the tolerance used to decide whether a range lies off
            // the left or right edge.
            final int charWidth = event.gc.getFontMetrics().getAverageCharWidth();
            final Point selection = text.getSelection();
            final int selStart = selection.x;
            final int selEnd = selection.y;
            // These are the first and last lines touched by the damaged rectangle, both included.
            final int paintStartLine = text.getLineIndex( event.y );
            final int paintEndLine = text.getLineIndex( event.y + event.height );
            final int clientWidth = text.getClientArea().width;
            final int lineHeight = text.getLineHeight();
            final int lineCount = text.getLineCount();
            for( int paragraphIndex = paintStartLine; paragraphIndex <= paintEndLine; paragraphIndex++ )
            {
                final int paragraphOffset = text.getOffsetAtLine( paragraphIndex );
                final String paragraph = text.getLine( paragraphIndex );
                final int paragraphLen = paragraph.length();
                final int paragraphEndIndex = paragraphOffset + paragraphLen;

                event.gc.setForeground( text.getForeground() );

                LineHighlight leftRange = null;
                LineHighlight rightRange = null;
                for( LineHighlight range: (List<LineHighlight>)lineColors.getRanges( paragraphIndex, renderer.editor ) )
                {
                    // startLine and endLine are used as character offsets within the line, added
                    // to the line's start offset; like the line styles they stop at the line end
                    // (an edit shortens a line before the changes are computed again).
                    final int start = paragraphOffset + Math.min( range.startLine, paragraphLen );
                    final Point startPos = text.getLocationAtOffset( start );
                    final Point endPos = text.getLocationAtOffset( paragraphOffset + Math.min( range.endLine, paragraphLen ) );

                    // A zero-width range is faded when its start lies after the selection start
                    // and not past its end, and a faded range gets no bar. Example: selection 10
                    // to 20 and start 15 gives fade.
                    final boolean fade = start > selStart && selEnd >= start;

                    // A range with no width has no characters to colour, so it shows as a 2-pixel
                    // bar centred on its position.
                    if (range.startLine == range.endLine && !fade)
                    {
                        event.gc.setBackground( range.leftColor );
                        event.gc.fillRectangle( startPos.x - 1, startPos.y, 2, lineHeight );
                    }

                    // The range is off the left edge when it starts left of the view and ends
                    // within one character of the left border. The last such range on the line
                    // wins.
                    if ( startPos.x < 0 && endPos.x <= charWidth )
                        leftRange = range;
                    // The range is off the right edge when it starts within one character of the
                    // right border and ends past it. Only the first such range is kept.
                    if ( startPos.x >= clientWidth - charWidth && endPos.x > clientWidth && rightRange == null )
                        rightRange = range;
                }

                final int oldAlpha = event.gc.getAlpha();
                // Alpha 128 draws the top and bottom lines at about half opacity. The previous
                // alpha is restored afterwards for the drawing that follows.
                event.gc.setAlpha( 128 );
                // The top pixel row of this line in widget coordinates.
                int limitY = text.getLocationAtOffset( paragraphOffset ).y;
                // Tells the colour source whether this line holds the caret.
                final boolean caretLine  = paragraphIndex == text.getLineAtOffset( text.getCaretOffset() );
                final Color topColor;
                if ((topColor = lineColors.getBackground( paragraphIndex, renderer.editor, caretLine )) != null)
                {
                    event.gc.setForeground( topColor );
                    event.gc.drawLine( 0, limitY, clientWidth, limitY );
                }
                final Color bottomColor = lineColors.getForeground( paragraphIndex, renderer.editor, caretLine );
                // The bottom line goes on the last pixel row of this line.
                final int bottomLimitY = limitY + lineHeight - 1;
                if (bottomColor != null)
                {
                    event.gc.setForeground( bottomColor );
                    event.gc.drawLine( 0, bottomLimitY, clientWidth, bottomLimitY );
                }
                event.gc.setAlpha( oldAlpha );

                // When the editor's line highlight is on, tabs get a double angle mark and spaces
                // a middle dot, drawn in the default colour.
                if (renderer.editor.getLineHighlight())
                {
                    event.gc.setBackground( lineColors.getDefaultColor() );
                    event.gc.setForeground( lineColors.getDefaultColor() );
                    for( int indexInLine = 0; indexInLine < paragraphLen; indexInLine++ )
                    {
                        final char c = paragraph.charAt( indexInLine );
                        if (c == '\t')
                        {
                            final int offset = paragraphOffset + indexInLine;
                            // Equal start and end give the box of that one character, and the
                            // glyph is drawn there with a transparent background.
                            final Rectangle bounds = text.getTextBounds( offset, offset );
                            event.gc.drawText( "\u00BB", bounds.x, bounds.y, true );
                        }
                        else if (c == ' ')
                        {
                            final int offset = paragraphOffset + indexInLine;
                            final Rectangle bounds = text.getTextBounds( offset, offset );
                            event.gc.drawText( "\u00B7", bounds.x, bounds.y, true );
                        }
                    }

                    // The last line has no line break after it, so it gets no paragraph mark.
                    if (paragraphIndex < lineCount - 1)
                    {
                        // An empty line puts its mark at x 0; any other line puts it just after
                        // its last character.
                        if (paragraphLen == 0)
                        {
                            SourceTextRenderer.drawParagraphMark( event.gc, 0, limitY );
                        }
                        else
                        {
                            final Point endPos = text.getLocationAtOffset( paragraphEndIndex );
                            SourceTextRenderer.drawParagraphMark( event.gc, endPos.x, limitY );
                        }
                    }
                }

                /* Markers for ranges that extend beyond the visible area. */
                if (leftRange != null)
                    renderer.drawFoldMarker( event.gc, clientWidth, limitY, lineHeight, leftRange.rightColor, true );
                // The left marker goes at x 0 and this one at the right border. Both use the
                // range's right colour, not the left colour used for bars and backgrounds.
                if (rightRange != null)
                    renderer.drawFoldMarker( event.gc, clientWidth, limitY, lineHeight, rightRange.rightColor, false );
            }
        }
    }
}
