/*
 * Builds one MatcherSource from the mode when constructed and passes each find key to it.
 */
package nortania;

/**
 * Case-insensitive matchers of the given mode (TextMatchers).
 */
public final class StandardViewerContent implements ViewerContent {
	private final MatcherSource source;

	public StandardViewerContent(ViewerContentMode mode) {
		// valueOf needs a MatchMode constant with the same name as the mode.
		this.source = TextMatchers.create(true, MatchMode.valueOf(mode.name()));
	}

	public final TextMatcher find(String key) {
		return this.source.find(key);
	}
}
