package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads one file pair for a compare, off the UI thread.
 */
public interface ComparisonProvider {
	@NotNull
	ResourcePath getSource();

	/**
	 * Null when there is nothing to compare. May throw PreviewAbortedException when cancelled.
	 */
	@Nullable
	ComparePreviewInput computeResult(@NotNull CancelSignal cancelSignal);
}
