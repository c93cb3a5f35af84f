package nortania;

import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

/**
 * Reads a StyledText's characters from a position towards its end.
 */
final class ForwardCharIterator {
	private final StyledText text;
	private final int end;
	private int position;

	private ForwardCharIterator(StyledText text, int position) {
		this.text = text;
		this.end = text.getCharCount();
		this.position = position;
	}

	@NotNull
	static ForwardCharIterator create(@NotNull StyledText text, int position) {
		return new ForwardCharIterator(text, position);
	}

	final boolean hasNext() {
		return position < end;
	}

	/**
	 * The character at the position, then the position moves one on.
	 */
	final char next() {
		return text.getTextRange(position++, 1).charAt(0);
	}
}
