package nortania;

/**
 * Finds the matcher for a key; null when there is none.
 */
public interface MatcherSource
{
	TextMatcher find(String key);
}
