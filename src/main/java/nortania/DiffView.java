package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A compare view of several text views, one of them active. Actions registered with addListener
 * are told to update their enabled state when the active view or its content changes.
 */
public interface DiffView {
	@Nullable
	NavigableView getActiveView();

	void addListener(@NotNull BaseAction action);

	void setTabSize(int tabSize);

	void setShowLineNumbers(boolean show);

	void setShowWhitespaces(boolean show);
}
