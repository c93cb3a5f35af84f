/*
 * Chooses the colours for a Change item drawn in two panes, picking from a ColorScheme palette by
 * the change's kind. It reads the item's first and last line from a RangeIndex. The
 * useAlternateColors flag swaps the palette colours given to insertions and deletions, in both the
 * left and the right colour.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ColorProvider implements ItemStyler {
    private final boolean useAlternateColors;
    private final @NotNull RangeIndex scheme;
    private final @NotNull ColorScheme palette;

    public ColorProvider( final boolean useAlternateColors, final @NotNull RangeIndex scheme, final @NotNull ColorScheme palette )
    {
        super();

        this.useAlternateColors = useAlternateColors;
        this.scheme = scheme;
        this.palette = palette;
    }

    @Override
    public final @NotNull Color getRightColor( final @NotNull Object item )
    {
        // The item must be a Change; any other object fails this cast with ClassCastException,
        // here and in the other three methods.
        final Change change = (Change)item;
        final ChangeKind kind = change.getKind();
        // An unchanged kind falls through to MissingElementException here, while getLeftColor
        // returns null for it.
        if (kind.isModification())
        {
            final Color color = palette.getCaretColor();
            if (color != null)
                return color;
        }
        else if (kind.isInsertion())
        {
            final Color color = useAlternateColors ? palette.getGutterColor(): palette.getCurrentLineColor();
            if (color != null)
                return color;
        }
        else if (kind.isDeletion())
        {
            final Color color = useAlternateColors ? palette.getCurrentLineColor(): palette.getGutterColor();
            if (color != null)
                return color;
        }
        else
            throw new MissingElementException();

        // Reached only when the chosen palette colour is null, because the @NotNull return
        // contract allows no null result.
        throw new IllegalStateException( "@NotNull method must not return null" );
    }

    @Override
    public final @Nullable Color getLeftColor( final @NotNull Object item )
    {
        final Change change = (Change)item;
        final ChangeKind kind = change.getKind();
        if (kind.isUnchanged())
            return null;
        else if (kind.isModification())
            return palette.getSelectionColor();
        else if (kind.isInsertion())
            return useAlternateColors ? palette.getBorderColor(): palette.getSeparatorColor();
        else if (kind.isDeletion())
            return useAlternateColors ? palette.getSeparatorColor(): palette.getBorderColor();
        else
            throw new MissingElementException();
    }

    @Override
    public final int getLastLine( final Object item )
    {
        final Integer end = (scheme.getEndIndex( (Change)item ));
        return end == null ? 0: end;
    }

    @Override
    public final int getFirstLine( final Object item )
    {
        final Integer start = (scheme.getStartIndex( (Change)item ));
        return start == null ? 0: start;
    }
}
