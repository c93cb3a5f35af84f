/*
 * Settings factory whose create call returns a fresh SmartEditSettings each time.
 */
package nortania;

final class SmartEditSettingsFactory
        implements SettingsFactory3
{
    public final Settings3 create()
    {
        return new SmartEditSettings();
    }
}
