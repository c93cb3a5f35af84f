/*
 * Supplies a TextMatcher, with an overload taking a boolean flag.
 */
package nortania;

public interface ValueSource
{
	TextMatcher getValue();

	TextMatcher getValue(final boolean c);
}
