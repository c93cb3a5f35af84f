package nortania;

/**
 * Maps the positions of the lines that two SyncFilters kept back to the positions they had before
 * filtering.
 */
public final class FilteredIndexMap implements IndexMap
{
	private final SyncFilter left;
	private final SyncFilter right;

	public FilteredIndexMap( SyncFilter left, SyncFilter right )
	{
		this.left = left;
		this.right = right;
	}

	public int mapLeft( int leftIndex )
	{
		return left.getKeptPosition( leftIndex );
	}

	public int mapRight( int rightIndex )
	{
		return right.getKeptPosition( rightIndex );
	}

	public int getLeftCount()
	{
		return left.getKeptCount();
	}

	public int getRightCount()
	{
		return right.getKeptCount();
	}
}
