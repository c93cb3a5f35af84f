/*
 * A RangeIndex subclass that adds no members of its own.
 */
package nortania;

public final class DefaultColorScheme extends RangeIndex {
}
