/*
 * After each table update, asks the owning type-ahead search to selectNext.
 */
package nortania;

final class ReloadListener implements UpdateListener
{
	private TypeAheadSearch owner;

	ReloadListener(TypeAheadSearch owner)
	{
		this.owner=owner;
	}

	public final void afterUpdate()
	{
		owner.selectNext();
	}
}
