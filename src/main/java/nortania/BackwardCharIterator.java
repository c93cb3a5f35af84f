package nortania;

import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

/**
 * Reads a StyledText's characters from a position towards its start: next() gives the character
 * before the position.
 */
final class BackwardCharIterator {
	private final StyledText text;
	private int position;

	BackwardCharIterator(@NotNull StyledText text, int position) {
		this.text = text;
		this.position = position;
	}

	final boolean hasNext() {
		return position > 0;
	}

	final char next() {
		return text.getTextRange(--position, 1).charAt(0);
	}

	final void setPosition(int position) {
		this.position = position;
	}
}
