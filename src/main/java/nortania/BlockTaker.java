package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Copies a change block from one pane over its partner block in the other pane. With
 * FocusMode.FOCUS_NEXT_CHANGE the focused pane then moves on to the next change.
 */
public abstract class BlockTaker {
	private final DiffViewBase left;
	private final DiffViewBase right;
	private final FocusTracker focusTracker;
	private final FocusModeProvider focusMode;

	protected BlockTaker(@NotNull DiffViewBase left, @NotNull DiffViewBase right, @NotNull FocusTracker focusTracker, @NotNull FocusModeProvider focusMode) {
		this.left = left;
		this.right = right;
		this.focusTracker = focusTracker;
		this.focusMode = focusMode;
	}

	/**
	 * toRight copies the left block over the right one; otherwise the right block over the left.
	 */
	public final void applyTake(@NotNull Change leftChange, @NotNull Change rightChange, boolean toRight) {
		DiffViewBase source = toRight ? left : right;
		DiffViewBase target = toRight ? right : left;
		Change from = toRight ? leftChange : rightChange;
		Change to = toRight ? rightChange : leftChange;
		RangeIndex sourceIndex = source.getNavigation();
		RangeIndex targetIndex = target.getNavigation();
		Integer sourceStart = sourceIndex.getStartIndex(from);
		Integer targetStart = targetIndex.getStartIndex(to);
		if (sourceStart == null || targetStart == null)
			return;
		String[] lines = source.getLines(sourceStart, sourceIndex.getEndIndex(from));
		target.replaceLines(targetStart, targetIndex.getEndIndex(to), lines);
		targetIndex.shiftBy(to, lines.length);
		FocusMode mode = focusMode.getFocusMode();
		if (mode == FocusMode.FOCUS_NEXT_CHANGE)
			((MergeNavigation) focusTracker.getActiveControl()).gotoNext();
		else if (mode == FocusMode.FOCUS_CHANGED_EDITOR)
			target.setFocus();
	}
}
