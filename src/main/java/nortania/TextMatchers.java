package nortania;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the matchers of typed patterns: MatchMode.DEFAULT matches texts that start with the
 * pattern, any other mode texts that contain it.
 */
public final class TextMatchers {
	private TextMatchers() {
	}

	@NotNull
	public static MatcherSource create(final boolean ignoreCase, @NotNull final MatchMode mode) {
		return new MatcherSource() {
			public TextMatcher find(String pattern) {
				final String key = ignoreCase ? pattern.toLowerCase(Locale.ROOT) : pattern;
				return new TextMatcher() {
					public boolean matches(@NotNull String text) {
						String value = ignoreCase ? text.toLowerCase(Locale.ROOT) : text;
						return mode == MatchMode.DEFAULT ? value.startsWith(key) : value.contains(key);
					}
				};
			}
		};
	}
}
