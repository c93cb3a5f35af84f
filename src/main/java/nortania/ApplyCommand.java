package nortania;

/**
 * The Edit button of a table's button section: the host edits the single selected item, then the
 * table is refreshed. Enabled only while exactly one item is selected.
 */
final class ApplyCommand extends AbstractSyncView {
	private final ItemSelection selection;

	ApplyCommand(ItemSelection selection, ButtonSection section) {
		super(selection, section);
		this.selection = selection;
		setName(DialogStrings.getEditLabel());
	}

	@Override
	protected final boolean accepts(ItemSelection object) {
		return super.accepts(object) && object.getSingle() != null;
	}

	@Override
	protected final void perform() {
		getSyncAction().getHost().execute(selection.getSingle(), getSyncAction(), new TableRefresh(getViewer()));
	}
}
