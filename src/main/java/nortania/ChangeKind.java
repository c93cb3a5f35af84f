package nortania;

/**
 * What a change node stands for; the payload of every Change. Each node tells it as seen from its
 * own side: lines only on the left are REMOVED on the right node and INSERTED on the left one (the
 * left pane's colours and the connector, which reads the right node, count on that). The
 * predicates come in several names that callers use: isInserted = isInsertion = isRightOnly
 * (lines on the right side only, for a right node), isRemoved = isDeletion = isLeftOnly (lines
 * on the left side only, for a right node), isModified = isModification = isMoved (lines on both
 * sides differ), isUnchanged = isReplacement = isIgnored = hasNext (lines on both sides are equal;
 * navigation skips such nodes and the connector draws no band for them).
 */
public enum ChangeKind implements HistoryNavigator
{
	UNCHANGED, INSERTED, REMOVED, MODIFIED;

	public boolean isUnchanged()
	{
		return this == UNCHANGED;
	}

	public boolean isInserted()
	{
		return this == INSERTED;
	}

	public boolean isRemoved()
	{
		return this == REMOVED;
	}

	public boolean isModified()
	{
		return this == MODIFIED;
	}

	public boolean isInsertion()
	{
		return isInserted();
	}

	public boolean isDeletion()
	{
		return isRemoved();
	}

	public boolean isModification()
	{
		return isModified();
	}

	public boolean isRightOnly()
	{
		return isInserted();
	}

	public boolean isLeftOnly()
	{
		return isRemoved();
	}

	public boolean isMoved()
	{
		return isModified();
	}

	public boolean isReplacement()
	{
		return isUnchanged();
	}

	public boolean isIgnored()
	{
		return isUnchanged();
	}

	public boolean hasNext()
	{
		return isUnchanged();
	}

	/**
	 * No kind keeps a side from being taken in a two-way compare.
	 */
	public boolean hasPrevious()
	{
		return false;
	}
}
