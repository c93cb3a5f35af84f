/*
 * Handles confirmation of SynchronizeDialog by reading its choices and then either starting
 * DirectorySynchronizer.synchronize or only stamping the checkpoint.
 */
package nortania;

import java.util.Date;
import java.util.List;

final class SynchronizeCallback extends SelectionHandler
{
	private SynchronizeDialog dialog;
	private Checkpoint checkpoint;
	private SynchronizeHandler handler;

	SynchronizeCallback(SynchronizeHandler handler, SynchronizeDialog dialog, Checkpoint checkpoint)
	{
		this.handler = handler;
		this.dialog = dialog;
		this.checkpoint = checkpoint;
	}

	@Override
	protected final void onConfirm()
	{
		// The checkpoint is used only if the store option was on. That option is also true when
		// the dialog had no checkbox, but in that case the checkpoint is null anyway.
		Checkpoint storedCheckpoint = this.dialog.isStoreCheckpoint() ? this.checkpoint : null;
		List items;
		if ((items = this.dialog.getSelectedSyncItems()).isEmpty())
		{
			// With no rows selected, no files are copied, but the checkpoint still moves to the
			// current time.
			if (storedCheckpoint != null)
			{
				storedCheckpoint.setDate(new Date());
			}

		}
		else
		{
			boolean prune = this.dialog.isPruneEmptyDirectories();
			DirectorySynchronizer.synchronize(items, this.handler.locks, this.handler.session.getNotifier(), this.handler.session.getFactoryRegistrar(), prune, storedCheckpoint, this.handler.owner);
		}
	}
}
