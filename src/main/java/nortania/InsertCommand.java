package nortania;

/**
 * The Add button of a table's button section: the host makes a new item, then the table is
 * refreshed.
 */
final class InsertCommand extends AbstractSyncView {
	InsertCommand(ItemSelection selection, ButtonSection section) {
		super(selection, section);
		setName(DialogStrings.getAddLabel());
	}

	@Override
	protected final void perform() {
		getSyncAction().getHost().execute(null, getSyncAction(), new TableRefresh(getViewer()));
	}
}
