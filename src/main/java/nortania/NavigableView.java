package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A text view that the view actions work on: the edit commands, line navigation and the search
 * target.
 */
public interface NavigableView {
	@NotNull
	SelectionUnit getSelectionUnit();

	/**
	 * 1-based line of the caret.
	 */
	int getCurrentLine();

	/**
	 * Moves the caret to the start of the 0-based line.
	 */
	void goToLine(int line);

	/**
	 * The text a new search starts with, or null.
	 */
	@Nullable
	Object getSearchTarget();

	boolean isActive();

	/**
	 * Undo.
	 */
	boolean isCheckedActionEnabled();

	void performCheckedAction();

	/**
	 * Redo.
	 */
	boolean isConditionalActionEnabled();

	void performConditionalAction();

	/**
	 * Cut.
	 */
	void performCharacterAction();

	/**
	 * Paste.
	 */
	void performAlternateCharacterAction();

	/**
	 * Copy.
	 */
	void performPlainAction();
}
