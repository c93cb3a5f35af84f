/*
 * Table listener that rereads the owner's selection from its table, then notifies the owner's
 * listeners.
 */
package nortania;

final class ItemSelectionRefresher implements TableChangeListener
{
	private ItemSelection owner;

	ItemSelectionRefresher(ItemSelection owner)
	{
		this.owner=owner;
	}

	@Override
	public final void changed()
	{
		owner.refreshState();
		owner.notifyListeners();
	}
}
