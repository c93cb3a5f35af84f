/*
 * Left pane of DiffLayout. Its text control comes from the panel's createLeftControl, and its
 * initial state and collapse answers are read from the layout's flags.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class LeftPane extends DiffViewBase
{
    private DiffLayout owner;

    LeftPane( DiffLayout diffLayout, Composite composite, LineColors lineColors, CompletionState completionState, DefaultColorScheme defaultScheme, ColorScheme settings, ColorCache colorCache )
    {
        // Set before the superclass constructor runs, so createControl and the other overrides can
        // use it if that constructor calls them.
        owner = diffLayout;
        super( composite, lineColors, completionState, defaultScheme, settings, colorCache );
    }

    @Override
    protected final Control createControl( @NotNull Composite composite )
    {
        return owner.owner.createLeftControl( composite );
    }

    @Override
    @Nullable
    protected final Boolean getInitialState()
    {
        // With initiallyHidden the left pane answers FALSE where RightPane answers TRUE; without
        // it both answer null.
        return owner.initiallyHidden ? Boolean.FALSE : null;
    }

    @Override
    protected final boolean canCollapseLeft()
    {
        // Both collapse directions depend on the single editable flag.
        return owner.editable;
    }

    @Override
    protected final boolean canCollapseRight()
    {
        return owner.editable;
    }
}
