package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * How one side of a compare is read: with a given encoding, or with the one detected from the
 * file.
 */
public final class CompareParams {
	private static final CompareParams DEFAULTS = new CompareParams(FileEncoding.AUTO);

	private final FileEncoding encoding;

	public CompareParams(@NotNull FileEncoding encoding) {
		this.encoding = encoding;
	}

	@NotNull
	public static CompareParams defaults() {
		return DEFAULTS;
	}

	@NotNull
	public final FileEncoding getEncoding() {
		return encoding;
	}
}
