package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens the file compare window for a pair of files and records the pair in the history. A folder
 * given with a file stands for the file of the same name in that folder.
 */
public final class FolderCompare {
	private FolderCompare() {
	}

	public static void compare(@NotNull AppController controller, @Nullable File left, @NotNull CompareParams leftParams, @Nullable File right, @NotNull CompareParams rightParams, @Nullable DialogOwner owner, @NotNull Runnable setupListener) {
		if (left != null && left.isDirectory() && right != null && !right.isDirectory())
			left = new File(left, right.getName());
		else if (right != null && right.isDirectory() && left != null && !left.isDirectory())
			right = new File(right, left.getName());
		FileCompareFrame.open(controller, left, leftParams, right, rightParams);
		if (left != null && right != null)
			controller.getConfig().getHistory().addCompareEntry(left, right, controller.getConfig().getSettings().getMaxHistoryEntries());
		setupListener.run();
	}
}
