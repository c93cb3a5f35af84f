package nortania;

/**
 * Shows a value that several parts of the program may set, each under a key of its own.
 */
public interface ValueControl
{
	void setValue(Comparable key, String value);
}
