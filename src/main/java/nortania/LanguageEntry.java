package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A language and the file patterns that select it, e.g. "*.java".
 */
public final class LanguageEntry {
	private final String language;
	private String patterns;

	public LanguageEntry(@NotNull String language, @NotNull String patterns) {
		this.language = language;
		this.patterns = patterns;
	}

	@NotNull
	public final String getLanguage() {
		return language;
	}

	@NotNull
	public final String getPatterns() {
		return patterns;
	}

	public final void setPatterns(Object patterns) {
		this.patterns = String.valueOf(patterns);
	}
}
