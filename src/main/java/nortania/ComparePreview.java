package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives, on the UI thread, the outcome of a ComparePreviewAction run for the given context.
 */
public interface ComparePreview {
	void showResult(@NotNull Object context, @NotNull ComparisonResult result, @NotNull ChangeNavigation navigation);

	void showEmpty(@NotNull Object context);

	void showError(@NotNull Object context, @NotNull Throwable error);

	/**
	 * The compare stopped because it was cancelled or its input changed meanwhile.
	 */
	void showAborted(@NotNull Object context);

	/**
	 * Asked with the loaded lines before the diff runs; true stops the compare.
	 */
	boolean isOutdated(@NotNull Object context, @Nullable List<String> leftLines, @Nullable List<String> rightLines);
}
