/*
 * Each FileMerge serves one controller. merge opens a FileMergeFrame from that controller's
 * service registry, gives the frame the controller's menus, and adds a history entry capped at the
 * configured maximum.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens the 3-way merge window for the controller and records the merge in the history.
 */
public final class FileMerge
{
	private final AppController controller;

	public static FileMerge forController (@NotNull AppController controller)
	{
		return new FileMerge (controller);
	}

	private FileMerge (AppController controller)
	{
		this.controller = controller;
	}

	public final void merge (@Nullable File left, @NotNull CompareParams leftParams, @Nullable File right, @NotNull CompareParams rightParams, @Nullable File merge, @NotNull CompareParams mergeParams)
	{
		FileMergeFrame.open (this.controller.getServiceRegistry (), left, leftParams, right, rightParams, merge, mergeParams).addAppMenus (this.controller);
		// A merge with any of the three files missing still opens the window, but the history is
		// left unchanged.
		if (left != null && right != null && merge != null)
		{
			this.controller.getConfig ().getHistory ().addMergeEntry (left, right, merge, this.controller.getConfig ().getSettings ().getMaxHistoryEntries ());
		}
	}
}
