package nortania;

/**
 * Action that ignores the view it is given: availability asks the DiffPanel canMerge with the
 * stored flag, and applying calls merge with that flag.
 */
public final class ViewFlagAction extends NavigableViewAction
{
    private final DiffPanel view;
    private final boolean value;

    public ViewFlagAction(final DiffPanel view, final boolean enabled) {
        super((DiffView)view);
        this.view = view;
        this.value = enabled;
    }
    
    @Override
    protected final boolean canApply(final NavigableView e) {
        return this.view.canMerge(this.value);
    }
    
    @Override
    protected final void apply(final NavigableView e) {
        this.view.merge(this.value);
    }
}
