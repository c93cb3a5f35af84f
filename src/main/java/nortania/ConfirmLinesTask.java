package nortania;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Asks the UI, with the loaded lines, whether the compare is still wanted; answers TRUE to stop.
 */
final class ConfirmLinesTask implements Callable<Boolean> {
	private final ComparePreviewAction action;
	private final List<String> leftLines;
	private final List<String> rightLines;

	ConfirmLinesTask(ComparePreviewAction action, List<String> leftLines, List<String> rightLines) {
		this.action = action;
		this.leftLines = leftLines;
		this.rightLines = rightLines;
	}

	public final Boolean call() {
		return action.matcher.isOutdated(action.context, leftLines, rightLines);
	}
}
