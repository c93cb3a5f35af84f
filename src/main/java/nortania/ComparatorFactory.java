package nortania;

/**
 * Returns a new ComparatorSettings on every call.
 */
final class ComparatorFactory implements SettingsFactory3
{
	public final Settings3 create ()
	{
		return new ComparatorSettings ();
	}
}
