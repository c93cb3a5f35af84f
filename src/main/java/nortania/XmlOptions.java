package nortania;

/**
 * Options for reading a settings document with XmlStore.load. The program reads every file with
 * the defaults.
 */
public final class XmlOptions
{
	private static final XmlOptions DEFAULTS = new XmlOptions();

	private XmlOptions()
	{
	}

	public static XmlOptions defaults()
	{
		return DEFAULTS;
	}
}
