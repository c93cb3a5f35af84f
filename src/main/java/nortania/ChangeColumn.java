/*
 * Table column that shows each SyncItem's change type as its label and sorts rows by the numeric
 * code of that change type.
 */
package nortania;

final class ChangeColumn extends ColumnDefinition implements com.miratra.app.gui.ColumnComparator
 {
	public ChangeColumn()
	 {
		super("Change");
	 }

	/**
	 * Returns the numeric code of the item's change type, which is the only sort key compare uses;
	 * a null change type throws a NullPointerException.
	 */
	private static int changeCode(SyncItem item)
	 {
		ChangeType change;
		return (change = item.getChange()).getCode();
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
			ChangeType change;
			return (change = item.getChange()).getLabel();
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
			// The order depends only on the two change codes, and the ascending flag is not read
			// here.
			return IntCompare.compare(changeCode(firstItem), changeCode(secondItem));
		 }
	 }
 }
