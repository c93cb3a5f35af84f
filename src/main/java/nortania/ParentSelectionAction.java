/*
 * Handles the key binding set up by the view's constructor: in a multi-selection tree it asks the
 * view to select every descendant of the input.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;

final class ParentSelectionAction extends BaseAction {

    private Tree tree;
    private AbstractSyncTreeView owner;

    ParentSelectionAction(AbstractSyncTreeView owner, Tree tree) {
        this.owner = owner;
        this.tree = tree;
    }

    @Override
	protected final void perform() {
        // Single-selection trees ignore the key.
        if((this.tree.getStyle() & SWT.SINGLE) != 0) return;
        final TreeNode input = this.owner.getInput();
        if(input == null) {
            return;
        }
        final List selection = input.getDescendants();
        // setSelection drops descendants whose parents are collapsed, so only the rows on screen
        // end up selected.
        this.owner.setSelection(selection);
    }
}
