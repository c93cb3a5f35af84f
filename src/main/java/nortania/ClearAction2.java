/*
 * A button action that, when performed, copies the owning table's current selection.
 */
package nortania;

final class ClearAction2 extends BaseAction {

    private ColumnTable owner;

    ClearAction2(ColumnTable table) {
        owner = table;
    }

    @Override
    protected final void perform() {
        owner.copySelection();
    }
}
