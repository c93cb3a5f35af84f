/*
 * Builds the SWT styles for one line of the renderer's StyledText in three steps. First it gives
 * each character a foreground from the syntax highlighter. Then, when the renderer is enabled, it
 * lays line-colour backgrounds over them. Last it packs runs of one shared StyleRange object into
 * the event's parallel ranges and styles arrays. setRangeStyle shares objects between equal
 * neighbours, so runs are found by comparing objects by identity.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.LineStyleListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;

final class RendererLineStyleListener implements LineStyleListener {
    private SourceTextRenderer renderer;

    RendererLineStyleListener( final SourceTextRenderer renderer )
    {
        super();

        this.renderer = renderer;
    }

    public final void lineGetStyle( final LineStyleEvent event )
    {
        final StyledText text = renderer.editor.getTextWidget();
        final LineColors lineColors = renderer.editor.getColorizer();

        final int line = text.getLineAtOffset( event.lineOffset );
        final int lineStartOffset = text.getOffsetAtLine( line );
        // This is the event text's offset within its line, added to each character index for the
        // syntax lookup.
        final int lineOffset = event.lineOffset - lineStartOffset;
        // One slot per character; a null slot keeps the widget's default style.
        final StyleRange[] lineRanges = new StyleRange[event.lineText.length()];

        final SyntaxHighlighter syntax = renderer.editor.getLineSource();
        if (syntax != null)
        {
            for( int c = 0; c < lineRanges.length; c++ ) {
                final SyntaxStyle style = syntax.getStyle( line, lineOffset + c );
                if (style != null)
                    SourceTextRenderer.setRangeStyle( lineRanges, c, renderer.model.getColor( style ), null );
            }
        }

        final List<LineHighlight> colorRanges = renderer.enabled ? (List<LineHighlight>)lineColors.getRanges( line, renderer.editor ) : new ArrayList<LineHighlight>();

        for( LineHighlight range: colorRanges ) {
            // The bound stops at the line's text length, so a range past the end is cut off.
            for( int c = range.startLine; c < Math.min(range.endLine, event.lineText.length()); c++ ) {
                final StyleRange oldRange = lineRanges[c];

                // Keeps the syntax foreground already set for the character and adds the range's
                // left colour as its background.
                SourceTextRenderer.setRangeStyle( lineRanges,
                                                  c,
                                                  oldRange != null ? oldRange.foreground : null,
                                                  range.leftColor );
            }
        }

        int styleCount = 0;

        // Invariant: No repeated neighbors.
        {
            // A run starts wherever a non-null slot differs from the last non-null one. Example:
            // slots [A, A, null, B] count 2.
            StyleRange lastRange = null;
            for( StyleRange range: lineRanges ) {
                if (range != null && range != lastRange) {
                    styleCount++;
                    lastRange = range;
                }
            }
        }

        // Each run takes two ints, a start offset and a length.
        event.ranges = new int[styleCount << 1];
        event.styles = new StyleRange[styleCount];

        StyleRange lastRange = null;
        int lastIndex = 0;
        // Goes one past the last slot, so the null there closes a run that reaches the line end.
        for( int c = 0; c <= lineRanges.length; c++ ) {
            /* Flush last style if necessary. */
            final StyleRange range = c == lineRanges.length ? null : lineRanges[c];
            if (range != lastRange)
            {
                if (lastRange != null)
                {
                    // The length is the last covered offset minus the start, plus one. Example:
                    // lineOffset 100, a run started at c 2 (offset 102) and closed at c 5 gives
                    // 100+5-1-102+1 = 3.
                    event.ranges[(lastIndex << 1) - 1] = event.lineOffset + c - 1 - event.ranges[(lastIndex << 1) - 2] + 1;
                    lastRange = null;
                }

                if (range != null)
                {
                    // Starts are absolute widget offsets, as SWT expects in event.ranges.
                    event.ranges[lastIndex << 1] = event.lineOffset + c;
                    event.styles[lastIndex] = lastRange = range;
                    lastIndex++;
                }
            }
        }
    }
}
