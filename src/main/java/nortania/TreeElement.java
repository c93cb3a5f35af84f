package nortania;

/**
 * A tree element that knows its depth.
 */
public interface TreeElement
{
	int getLevel();
}
