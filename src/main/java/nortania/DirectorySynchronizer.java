/*
 * Runs a synchronization of the two sides of a directory comparison in two stages. The static
 * synchronize method splits the selected SyncItems by merge direction into a left-to-right and a
 * right-to-left SyncList. It then shows a confirmation dialog with the total file and byte counts,
 * whose handler, SynchronizeStarter, registers a new DirectorySynchronizer as the factory.
 * createCallback runs the syncer of each non-null list in turn under a shared cancel signal and
 * splits the progress range between them. It moves the checkpoint only when no IOException or
 * cancel occurred.
 */
package nortania;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class DirectorySynchronizer implements CallbackFactory
{
	private static final Logger LOG = LoggerFactory.getLogger("nortania.directory.synchronize");
	private final SyncList leftItems;
	private final SyncList rightItems;
	private final FileLockRegistry locks;
	private final ChangeNotifier notifier;
	private final boolean prune;
	private final Checkpoint checkpoint;

	/**
	 * An item is dropped if it is not selected or if its action is neither toRight nor toLeft, as
	 * with conflict. registrar, notifier, prune and checkpoint are only handed on to
	 * SynchronizeStarter.
	 */
	public static void synchronize(List items, FileLockRegistry locks, ChangeNotifier notifier, FactoryRegistrar registrar, boolean prune, Checkpoint checkpoint, DialogOwner owner)
	{
		if (items == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else if (locks == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		else
		{
			List toRight = new ArrayList<>();
			List toLeft = new ArrayList<>();
			for (SyncItem entry: (List<SyncItem>) items) {
				SyncItem item;
				if ((item = entry).isSelected())
				{
					FileComparison2 file = item.getFile();
					MergeDirection action;
					if ((action = item.getAction()) == MergeDirection.toRight)
					{
						toRight.add(file);
					}
					else if (action == MergeDirection.toLeft)
					{
						toLeft.add(file);
					}
				}
			}

			// A null list from SyncList.of counts as an empty direction; when both are null, no
			// dialog opens and nothing is copied.
			SyncList leftToRight = SyncList.of(toRight, new LeftOnlyOrder());
			SyncList rightToLeft = SyncList.of(toLeft, new RightOnlyOrder());
			if (leftToRight == null && rightToLeft == null)
			{
				return;
			}
			else
			{
				// Totals cover both directions; for example, 3 files of 1000 bytes to the right
				// and 2 files of 500 bytes to the left give 5 files and 1500 bytes in the summary
				// text.
				int fileCount = 0;
				int byteCount = 0;
				if (leftToRight != null)
				{
					fileCount += leftToRight.getFileCount();
					byteCount += leftToRight.getByteCount();
				}

				if (rightToLeft != null)
				{
					fileCount += rightToLeft.getFileCount();
					byteCount += rightToLeft.getByteCount();
				}

				// On confirmation, SynchronizeStarter builds the DirectorySynchronizer from these
				// same lists, locks, notifier, prune flag and checkpoint.
				CheckBoxDialog dialog;
				(dialog = new CheckBoxDialog("Synchronize", SyncSummary.format(fileCount, byteCount), new StringBuilder("Press "). append(DialogStrings.getCancel()). append(" to abort."). toString(), "Synchronize", false, null, owner)).open(new SynchronizeStarter(registrar, leftToRight, rightToLeft, locks, notifier, prune, checkpoint));
			}
		}
	}

	/**
	 * Either list may be null, but not both, as the assertion requires; leftItems is the
	 * left-to-right list built in synchronize.
	 */
	DirectorySynchronizer(SyncList leftItems, SyncList rightItems, FileLockRegistry locks, ChangeNotifier notifier, boolean prune, Checkpoint checkpoint)
	{
		if (locks == null)
		{
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		else
		{
			Assert2.assertTrue(rightItems != null || leftItems != null);
			this.leftItems = leftItems;
			this.rightItems = rightItems;
			this.locks = locks;
			this.notifier = notifier;
			this.prune = prune;
			this.checkpoint = checkpoint;
		}
	}

	/**
	 * Returns null when both syncers return normally and a SynchronizeErrorResult for an
	 * IOException; a CancelledException or runtime exception propagates after the finally block.
	 */
	public final ResultCallback2 createCallback(ProgressReporter progress, CancelSignal cancelSignal) throws CancelledException
	{
		if (progress == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else if (cancelSignal == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		else
		{
			long leftTotal;
			// The signal is marked running before any work, and the finally block clears it on
			// every exit path.
			cancelSignal.setRunning(true);

			try {
				// One timestamp is passed to both syncers and is also the value stored in the
				// checkpoint.
				Date now = new Date();

				leftTotal = 0;
				if (this.leftItems != null)
				{
					// Each side's weight is its file count plus its byte count; for example, 2
					// files of 100 bytes weigh 102.
					leftTotal += (long) this.leftItems.getFileCount() + this.leftItems.getByteCount();
				}

				long total = leftTotal;
				if (this.rightItems != null)
				{
					total = leftTotal + this.rightItems.getFileCount() + this.rightItems.getByteCount();
				}

				// Progress is split at leftTotal: the left syncer gets 0 to leftTotal and the
				// right one gets leftTotal to total. For example, weights of 102 and 51 give 0–102
				// and 102–153 out of 153.
				ProgressReporter leftProgress = ProgressUtils.subRange(progress, 0L, leftTotal, total);
				ProgressReporter rightProgress = ProgressUtils.subRange(progress, leftTotal, total, total);
				if (this.leftItems != null)
				{
					// The left-to-right list runs first, so an IOException there skips the
					// right-to-left list entirely.
					this.leftItems.createSyncer(this.prune, false, this.notifier, this.locks).run(now.getTime(), leftProgress, cancelSignal);
				}

				if (this.rightItems != null)
				{
					this.rightItems.createSyncer(this.prune, false, this.notifier, this.locks).run(now.getTime(), rightProgress, cancelSignal);
				}

				// The checkpoint moves only after both sides finish without an IOException or a cancel.
				if (this.checkpoint != null && !cancelSignal.isCancelled())
				{
					this.checkpoint.setDate(now);
				}

			} catch (IOException e) {
				// The error is logged and then returned as a result for display to the dialog
				// owner instead of being thrown.
				LOG.error(e.getMessage(), e);
				return new SynchronizeErrorResult(this, e);

			} finally {
				cancelSignal.setRunning(false);
			}
			return null;
		}
	}
}
