/*
 * Holds a FileComparison together with the left and right SelectionUnit; all three are set once by
 * the constructor and only read afterwards.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The loaded file pair and what each side lets the user select.
 */
public final class ComparePreviewInput {
	private final FileComparison diff;
	private final SelectionUnit leftMode;
	private final SelectionUnit rightMode;

	/**
	 * All three arguments are marked non-null.
	 */
	public ComparePreviewInput(@NotNull FileComparison diff, @NotNull SelectionUnit leftMode, @NotNull SelectionUnit rightMode) {
		this.diff = diff;
		this.leftMode = leftMode;
		this.rightMode = rightMode;
	}

	@NotNull
	public final FileComparison getDiff() {
		return diff;
	}

	@NotNull
	public final SelectionUnit getLeftMode() {
		return leftMode;
	}

	@NotNull
	public final SelectionUnit getRightMode() {
		return rightMode;
	}
}
