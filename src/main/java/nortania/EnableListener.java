package nortania;

/**
 * Told when a table is enabled or disabled.
 */
public interface EnableListener
{
	void enabledChanged();
}
