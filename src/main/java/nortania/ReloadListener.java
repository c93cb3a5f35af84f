package nortania;

final class ReloadListener implements ModelUpdateListener
{
	private TypeAheadSearch owner;

	ReloadListener(TypeAheadSearch owner)
	{
		this.owner=owner;
	}

	public final void modelUpdated()
	{
		// Reruns selectNext when the table's model is updated.
		owner.selectNext();
	}
}
