/*
 * Table column that shows each SyncItem's file path, converted to display text by
 * PathDisplayUtils.
 */
package nortania;

final class FileColumn extends SortableColumn
 {
	public FileColumn()
	 {
		super("File");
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
			FileComparison2 file = item.getFile();
			return PathDisplayUtils.toDisplayString(file.getPathInfo());
		 }
	 }
 }
