package nortania;

/**
 * How many lines a file pair's changes insert, delete and change.
 */
public final class ChangeCounts
{
	private final int inserted;
	private final int deleted;
	private final int changed;

	public ChangeCounts( int inserted, int deleted, int changed )
	{
		this.inserted = inserted;
		this.deleted = deleted;
		this.changed = changed;
	}

	public int getInserted()
	{
		return inserted;
	}

	public int getDeleted()
	{
		return deleted;
	}

	public int getChanged()
	{
		return changed;
	}
}
