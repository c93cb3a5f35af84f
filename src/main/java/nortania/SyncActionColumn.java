/*
 * Table column that shows each SyncItem's merge direction as an icon and a label, and sorts rows
 * through the inherited compareValues.
 */
package nortania;

import org.eclipse.swt.graphics.Image;

final class SyncActionColumn extends ColumnDefinition implements com.miratra.app.gui.ColumnComparator
 {
	public SyncActionColumn()
	 {
		super("Synchronize");
	 }

	@Override
	protected final Image getImage(Object element)
	 {
		SyncItem item;
		MergeDirection action;
		// Unlike getText, this method has no null check, so a null element fails with a
		// NullPointerException.
		return (action = (item = (SyncItem)element).getAction()).getIcon();
	 }

	@Override
	public final String getText(Object element)
	 {
		SyncItem item;
		if ((item = (SyncItem)element) == null)
		 {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		 }
		else
		 {
			MergeDirection action;
			return (action = item.getAction()).getLabel();
		 }
	 }

	public final int compare(Object first, Object second, boolean ascending)
	{
		SyncItem firstItem = (SyncItem)first;
		SyncItem secondItem = (SyncItem)second;
		if (firstItem == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else if (secondItem == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		else
		{
			// The items and the ascending flag go to compareValues in the base class, whereas
			// ChangeColumn compares the change codes itself.
			return this.compareValues(firstItem, secondItem, ascending);
		}
	}
}
