package nortania;

/**
 * Gives the name of an item.
 */
public interface Stringifier
{
	String extractName(Object item);
}
