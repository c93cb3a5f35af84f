package nortania;

/**
 * The key that matches a tree value with its node.
 */
public interface KeyProvider
{
	String getKey(Object value);
}
