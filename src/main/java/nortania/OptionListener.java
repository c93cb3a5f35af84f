package nortania;

/**
 * Told when an observed model changes.
 */
public interface OptionListener
{
	void refresh();
}
