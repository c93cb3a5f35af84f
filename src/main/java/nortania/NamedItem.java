package nortania;

/**
 * Anything carrying the name that lookups match against.
 */
public interface NamedItem {
	String getName();
}
