package nortania;

import java.util.List;

/**
 * The changes between two files and the lines of both.
 */
public final class DiffResult
{
	private final List<DiffRange> changes;
	private final LineList leftLines;
	private final LineList rightLines;

	DiffResult( List<DiffRange> changes, LineList leftLines, LineList rightLines )
	{
		this.changes = changes;
		this.leftLines = leftLines;
		this.rightLines = rightLines;
	}

	public List<DiffRange> getChanges()
	{
		return changes;
	}

	public LineList getLeftLines()
	{
		return leftLines;
	}

	public LineList getRightLines()
	{
		return rightLines;
	}

	/**
	 * Releases the lines; the change list stays.
	 */
	public void dispose()
	{
		leftLines.clear();
		rightLines.clear();
	}
}
