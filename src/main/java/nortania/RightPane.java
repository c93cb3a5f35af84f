/*
 * Right pane of DiffLayout, matching LeftPane except that its control comes from the panel's
 * createRightControl and it answers TRUE when initiallyHidden is set.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RightPane extends DiffViewBase
{
    private DiffLayout owner;

    RightPane( DiffLayout diffLayout, Composite composite, LineColors lineColors, CompletionState completionState, DefaultColorScheme defaultScheme, ColorScheme settings, ColorCache colorCache )
    {
        // Assigned before the superclass constructor runs, so the overrides already see the layout
        // if that constructor calls them.
        owner = diffLayout;
        super( composite, lineColors, completionState, defaultScheme, settings, colorCache );
    }

    @Override
    protected final Control createControl( @NotNull Composite composite )
    {
        return owner.owner.createRightControl( composite );
    }

    @Override
    @Nullable
    protected final Boolean getInitialState()
    {
        // Answers TRUE only when the layout was created with initiallyHidden; otherwise it answers
        // null.
        return owner.initiallyHidden ? Boolean.TRUE : null;
    }

    @Override
    protected final boolean canCollapseLeft()
    {
        // Same answer as canCollapseRight: the layout's editable flag.
        return owner.editable;
    }

    @Override
    protected final boolean canCollapseRight()
    {
        return owner.editable;
    }
}
