/*
 * Listener for the "Profile" link that SynchronizeDialog shows when there is no checkpoint. It
 * passes the dialog's title and owner, along with a hint about saving the compared pair as a
 * profile, to CompareImages.openFileCompareAsync.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SaveProfileHintListener extends SelectionAdapter
 {
	private SynchronizeDialog dialog;

	SaveProfileHintListener(SynchronizeDialog dialog)
	 {
		this.dialog = dialog;
	 }

	public final void widgetSelected(SelectionEvent event)
	 {
		CompareImages.openFileCompareAsync(this.dialog.getTitle(), "Can't remember the current synchronization time as checkpoint.", new StringBuilder("Save the compared directory pair as Profile (File|").append("Save As New Profile) to optionally store the synchronization date as the checkpoint for subsequent synchronizations.").toString(), false, this.dialog.getOwner());
	 }
 }
