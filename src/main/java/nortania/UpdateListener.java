package nortania;

/**
 * Told by ColumnTable after its rows have been updated.
 */
interface UpdateListener
{
	void afterUpdate();
}
