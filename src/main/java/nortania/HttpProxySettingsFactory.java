/*
 * Factory registered by HttpProxySettings.createInfo; each call yields a fresh settings object
 * with default values.
 */
package nortania;

final class HttpProxySettingsFactory
	implements SettingsFactory3
{
	@Override
	public final Settings3 create()
	{
		return new HttpProxySettings();
	}
}
