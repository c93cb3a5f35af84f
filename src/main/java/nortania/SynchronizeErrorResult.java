/*
 * Carries an IOException from a synchronization run and shows it in an I/O error dialog for the
 * given owner. It also holds the static classification of compared files against a checkpoint
 * time. computeSyncItems skips unchanged files and turns every other file into a SyncItem. Its
 * direction and change type come from comparing the file's left and right times with the
 * checkpoint.
 */
package nortania;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class SynchronizeErrorResult implements ResultCallback2
 {
	private IOException exception;

	/**
	 * The synchronizer argument is not stored.
	 */
	SynchronizeErrorResult(DirectorySynchronizer synchronizer, IOException exception)
	 {
		this.exception = exception;
	 }

	public final void accept(DialogOwner owner)
	 {
		if (owner == null)
		 {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		 }
		else
		 {
			IoErrorHandler.showIoErrorDialog(this.exception, owner);
		 }
	 }

	public static List computeSyncItems(List files, Date date)
	 {
		long time = date.getTime();
		List result = new ArrayList<>();

		for (Object element: (List<Object>) files) {
			FileComparison2 file;
			if ((file = (FileComparison2) element).getStatus() != FileStatus.unchanged) {
				Long leftTime = file.getLeftTime();
				Long rightTime = file.getRightTime();
				// With only a right time, a file newer than the checkpoint becomes an add copied
				// toLeft, an older one a remove applied toRight, and an equal one a conflict.
				if (leftTime == null) {
					Assert2.assertNotNull(rightTime);
					result.add(decideSyncItem(rightTime, time, file, MergeDirection.toLeft, MergeDirection.toRight));
				} else if (rightTime == null) {
					Assert2.assertNotNull(leftTime);
					// The mirror case: a newer left-only file is an add toRight, and an older one
					// is a remove toLeft.
					result.add(decideSyncItem(leftTime, time, file, MergeDirection.toRight, MergeDirection.toLeft));
				} else {
					FileComparison2 current = file;
					long checkpointTime = time;
					Long otherTime = rightTime;
					// When both times exist, a left time before and a right time after the
					// checkpoint give a toLeft modify, and the reverse gives toRight. For example,
					// checkpoint 100, left 50 and right 150 give toLeft; both newer, both older,
					// or any tie gives a conflict.
					result.add(leftTime < checkpointTime && checkpointTime < otherTime ? new SyncItem(current, MergeDirection.toLeft, ChangeType.modify) : (leftTime > checkpointTime && checkpointTime > otherTime ? new SyncItem(current, MergeDirection.toRight, ChangeType.modify) : new SyncItem(current, MergeDirection.conflict, ChangeType.none)));
				}
			}
		}

		return result;
	 }

	private static SyncItem decideSyncItem(Long fileTime, long checkpointTime, FileComparison2 file, MergeDirection addDirection, MergeDirection removeDirection)
	 {
		if (fileTime > checkpointTime)
		 {
			return new SyncItem(file, addDirection, ChangeType.add);
		}
		else
		{
			// A file time exactly equal to the checkpoint gives a conflict row with change type
			// none.
			return fileTime < checkpointTime ? new SyncItem(file, removeDirection, ChangeType.remove) : new SyncItem(file, MergeDirection.conflict, ChangeType.none);
		}
	 }
 }
