package nortania;

/**
 * Called when what it shows has to be read again.
 */
public interface RefreshHandler
{
	void refresh();
}
