package nortania;

import java.util.ArrayList;

/**
 * The Delete button of a table's button section: removes the selected items from the host's
 * model. Enabled only while something is selected.
 */
final class DeleteCommand extends AbstractSyncView {
	private final ItemSelection selection;

	DeleteCommand(ItemSelection selection, ButtonSection section) {
		super(selection, section);
		this.selection = selection;
		setName(DialogStrings.getDeleteLabel());
	}

	@Override
	protected final boolean accepts(ItemSelection object) {
		return super.accepts(object) && !object.getSelectionSet().isEmpty();
	}

	@Override
	protected final void perform() {
		getSyncAction().getHost().getModel().removeAll(new ArrayList(selection.getSelectionSet()));
		getViewer().refresh();
	}
}
