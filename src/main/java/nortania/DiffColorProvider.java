/*
 * Picks colors for the rows of a diff view from a ColorScheme, keyed on each row's change kind,
 * and swaps the inserted-side and removed-side colors when reversed is set. Each row-based method
 * fetches the row at the index from the NodeList and casts it to ChangeRow; a null row gives a
 * null color or an empty highlight list. Background and foreground first ask the
 * DefaultColorScheme markers about the row's change and otherwise fall back to getFallbackColor.
 * The @NotNull getters throw IllegalStateException when the palette returns null.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class DiffColorProvider implements LineColors
{
    /**
     * When true, every choice between an inserted-side and a removed-side color flips: in line
     * colors, marker colors, fallbacks and span strokes.
     */
    private final boolean reversed;
    private final DefaultColorScheme markers;
    private final ColorScheme palette;
    
    public DiffColorProvider(final boolean reversed, @NotNull final DefaultColorScheme markersProvider, @NotNull final ColorScheme colorScheme) {
        this.reversed = reversed;
        this.markers = markersProvider;
        this.palette = colorScheme;
    }
    
    @Override
    public final Color getLineColor(final int index, final NodeList rows, final boolean goTarget, final boolean hasBefore) {
        final ChangeRow diff = (ChangeRow)rows.getItem(index);
        if (diff == null) {
            return null;
        }
        final ChangeKind kind = diff.getChange().getKind();
        if (kind.isUnchanged()) {
            if (goTarget) {
                return this.palette.getRemovedColor();
            }
            return this.palette.getChangedColor();
        }
        else if (kind.isInserted()) {
            if (this.reversed) {
                return this.palette.getBorderColor();
            }
            return this.palette.getSeparatorColor();
        }
        else if (kind.isRemoved()) {
            if (this.reversed) {
                return this.palette.getSeparatorColor();
            }
            return this.palette.getBorderColor();
        }
        else {
            // A kind that is none of unchanged, inserted, removed or modified throws.
            if (!kind.isModified()) {
            	throw new MissingElementException();
            }
            final List<Span> intraDiffs = diff.getSpans();
            if (intraDiffs != null) {
                if (goTarget) {
                    return this.palette.getRemovedColor();
                }
                return this.palette.getChangedColor();
            }
            else {
                return this.palette.getSelectionColor();
            }
        }
    }
    
    @Override
    @Nullable
    public final Color getBackground(final int index, final NodeList rows, final boolean hasBefore) {
        final ChangeRow diff = (ChangeRow)rows.getItem(index);
        if (diff == null) {
            return null;
        }
        final Change change = diff.getChange();
        // The row decides first whether it shows a background; the markers are consulted only when
        // it does.
        if (!diff.showsBackground(rows, index)) {
            return null;
        }
        // A change for which the markers find a next entry gets the current-line or gutter color
        // instead of its kind color.
        if (this.markers.findNext(change) != null) {
            return this.reversed ? this.palette.getCurrentLineColor() : this.palette.getGutterColor();
        }
        return this.getFallbackColor(change);
    }
    
    @Override
    @Nullable
    public final Color getForeground(final int index, final NodeList rows, final boolean hasBefore) {
        final ChangeRow diff = (ChangeRow)rows.getItem(index);
        if (diff == null) {
            return null;
        }
        final Change change = diff.getChange();
        if (!diff.showsForeground(rows, index)) {
            return null;
        }
        // Foreground uses findPrevious where background uses findNext; the colors returned on a
        // hit are the same.
        if (this.markers.findPrevious(change) != null) {
            return this.reversed ? this.palette.getCurrentLineColor() : this.palette.getGutterColor();
        }
        return this.getFallbackColor(change);
    }
    
    @Override
    @NotNull
    public final Color getDefaultColor() {
        // The palette's added color is the default; a null entry throws rather than break the
        // @NotNull contract.
        final Color result = this.palette.getAddedColor();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }
    
    @Override
    @NotNull
    public final Color getAltColor() {
        final Color result = this.palette.getConflictColor();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }
    
    @Override
    @NotNull
    public final Color getStateColor(final boolean removed) {
        // A true removed flag selects the removed color, otherwise the changed color.
        final Color result = removed ? this.palette.getRemovedColor() : this.palette.getChangedColor();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }
    
    @Override
    @NotNull
    public final List<LineHighlight> getRanges(final int index, final NodeList rows) {
        final ChangeRow diff = (ChangeRow)rows.getItem(index);
        if (diff == null) {
            final List<LineHighlight> result = Collections.emptyList();
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else {
            final List<Span> list = diff.getSpans();
            if (list != null) {
                final List<LineHighlight> ranges = new ArrayList<>(list.size());
                // The three strokes are resolved once per call; reversed picks the other color of
                // each pair, so prev and next trade colors.
                final Color current = this.reversed ? this.palette.getCurrentLineColor() : this.palette.getGutterColor();
                final Color prev = this.reversed ? this.palette.getSeparatorColor() : this.palette.getBorderColor();
                final Color next = this.reversed ? this.palette.getBorderColor() : this.palette.getSeparatorColor();
                for (final Span intraDiff : list) {
                	Color leftStroke;
                	Color rightStroke;
                    if (intraDiff.getStart() == intraDiff.getEnd()) {
                    	leftStroke = current;
                    	rightStroke = prev;
                    }
                    else {
                        final Span nextIntra = intraDiff.getNext();
                        if (nextIntra.getStart() == nextIntra.getEnd()) {
                        	leftStroke = next;
                        	rightStroke = next;
                        }
                        else {
                            leftStroke = rightStroke = this.palette.getSelectionColor();
                        }
                    }
                    ranges.add(new LineHighlight(intraDiff.getStart(), intraDiff.getEnd(), leftStroke, rightStroke, (Object)intraDiff));
                }
                return ranges;
            }
            final List<LineHighlight> result2 = Collections.emptyList();
            if (result2 == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result2;
        }
    }
    
    @Nullable
    private Color getFallbackColor(final Change change) {
        final ChangeKind kind = change.getKind();
        if (kind.isInserted()) {
            return this.reversed ? this.palette.getGutterColor() : this.palette.getCurrentLineColor();
        }
        if (kind.isRemoved()) {
            return this.reversed ? this.palette.getCurrentLineColor() : this.palette.getGutterColor();
        }
        if (kind.isModified()) {
            return this.palette.getCaretColor();
        }
        return null;
    }
    
    @Override
    public final Object getRowData(int index, final NodeList rows) {
        // Searches backward first, then forward. For example, index 5 with rows at 2 and 7 gives a
        // new row wrapping the change at 2. It throws when no row exists up to getLineCount.
        for (int i = index; i >= 0; --i) {
            final ChangeRow diff = (ChangeRow)rows.getItem(i);
            if (diff != null) {
                return new ChangeRow(diff.getChange());
            }
        }
        // The forward scan starts past index, which the backward scan has already covered.
        for (int i = index + 1; i < rows.getLineCount(); ++i) {
            final ChangeRow diff = (ChangeRow)rows.getItem(i);
            if (diff != null) {
                return new ChangeRow(diff.getChange());
            }
        }
        throw new MissingElementException();
    }
}
