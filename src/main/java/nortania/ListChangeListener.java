package nortania;

/**
 * Told after a list changed.
 */
public interface ListChangeListener
{
	void listChanged();
}
