package nortania;

/**
 * Refreshes the owning table.
 */
final class RefreshAction extends BaseAction {

    private ColumnTable owner;

    RefreshAction(ColumnTable table) {
        owner = table;
    }

    @Override
    protected final void perform() {
        owner.refresh();
    }
}
