/*
 * One row of the synchronize table: a file with its merge direction and change type, which are
 * fixed, plus a selected flag that can change.
 */
package nortania;

final class SyncItem
{
	private final FileComparison2 file;
	private final MergeDirection action;
	private final ChangeType change;
	private boolean selected;

	public SyncItem(FileComparison2 file, MergeDirection action, ChangeType change)
	{
		this.file = file;
		this.action = action;
		this.change = change;
		// Conflict rows start unselected and all other rows start selected; synchronize acts only
		// on selected rows whose action is toRight or toLeft.
		this.selected = action != MergeDirection.conflict;
	}

	public final FileComparison2 getFile()
	{
		return this.file;
	}

	public final MergeDirection getAction()
	{
		return this.action;
	}

	public final ChangeType getChange()
	{
		return this.change;
	}

	public final boolean isSelected()
	{
		return this.selected;
	}

	public final void setSelected(boolean selected)
	{
		this.selected = selected;
	}
}
