package nortania;

/**
 * Told when a table's rows or selection change.
 */
public interface TableChangeListener
{
	void changed();
}
