/*
 * Check-box column bound to SyncItem's selected flag; conflict rows get a disabled check box, so
 * they keep their initial unselected state here.
 */
package nortania;

final class SyncItemCheckStateProvider extends CheckBoxColumn
 {
	@Override
	protected final boolean isEnabled(Object element)
	 {
		SyncItem item;
		return (item = (SyncItem)element).getAction() != MergeDirection.conflict;
	 }

	@Override
	protected final void setChecked(Object element, boolean checked)
	 {
		SyncItem item = (SyncItem)element;
		item.setSelected(checked);
	 }

	@Override
	protected final boolean isChecked(Object element)
	 {
		SyncItem item;
		return (item = (SyncItem)element).isSelected();
	 }
 }
