package nortania;

/**
 * Told by a ChangeNotifier about changed file pairs.
 */
public interface ComparisonListener
{
	void itemChanged(FileComparison2 item, boolean force, boolean suspended);

	void changesResumed();
}
