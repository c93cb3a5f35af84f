package nortania;

final class ItemSelectionRefresher implements SelectionChangeListener
{
	private ItemSelection owner;

	ItemSelectionRefresher(ItemSelection owner)
	{
		this.owner=owner;
	}

	@Override
	public final void execute()
	{
		// Refresh first, so listeners see the current selection.
		owner.refreshState();
		owner.notifyListeners();
	}
}
