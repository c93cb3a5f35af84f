package nortania;

/**
 * Creates the empty instance that XmlStore fills when it reads an element of the type name the
 * factory is registered for.
 */
public interface SettingsFactory3
{
	Settings3 create();
}
