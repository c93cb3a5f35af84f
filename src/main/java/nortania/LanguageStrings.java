/*
 * Fixed English texts for the language patterns page; the '&' in the patterns label marks its
 * mnemonic letter.
 */
package nortania;

/**
 * Texts of the language patterns page.
 */
public final class LanguageStrings {
	private LanguageStrings() {
	}

	public static String getDescription() {
		return "Files whose name matches one of these patterns are highlighted in this language.";
	}

	public static String getPatternsLabel() {
		return "&Patterns:";
	}

	public static String getPatternsHint() {
		return "Separate patterns with commas or semicolons, e.g. *.java, *.jav. '*' matches any text and '?' one character.";
	}
}
