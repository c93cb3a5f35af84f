/*
 * Clipboard action that copies a comparison table as tab-separated text with newline row ends. It
 * registers itself as a listener on its DiffNode at construction. Its enabled state follows the
 * node: the action is disabled while the node is checked, and otherwise enabled only when the node
 * is dirty and has children. perform builds a printer from the node's panel, prints into memory
 * and hands the text to the clipboard on the given display.
 */
package nortania;

import java.io.StringWriter;

import org.eclipse.swt.widgets.Display;

final class CopyTableAction extends DiffNodeAction {

    private final Display display;

    public CopyTableAction(final DiffNode entry, final Display display) {
        super(entry);
        if (entry == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (display == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.display = display;
        // Registration comes after the display is stored, so the action is complete before the
        // node can call back into it.
        entry.addListener(this);
    }

    @Override
    protected final void perform(final Object entry) {
        DiffNode node = (DiffNode) entry;
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        ComparisonTable view = node.getPanel();
        if (view == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Tab between cells and newline between rows, so the copied text pastes as a grid.
        TablePrinter printer = view.createPrinter("\t", "\n");
        StringWriter w = new StringWriter();
        // Passes true whenever at least one row is selected. print throws nothing checked; the
        // in-memory writer never fails.
        printer.print(w, view.getSelectedCount() > 0);
        com.miratra.app.gui.SwtUtils.copyToClipboard(w.toString(),
                        display);
    }

    @Override
    protected final boolean isEnabled(final Object entry) {
        DiffNode node = (DiffNode) entry;
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // A checked node disables the action before dirtiness or children are considered.
        if (node.isChecked()) {
            return false;
        }
        // Children are the node's selected items, so a dirty node with an empty selection stays
        // disabled.
        return node.isDirty()
                        && node.getChildren().size() > 0;
    }
}
