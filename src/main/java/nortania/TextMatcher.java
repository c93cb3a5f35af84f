package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Tells whether a text matches a typed pattern.
 */
public interface TextMatcher {
	boolean matches(@NotNull String text);
}
