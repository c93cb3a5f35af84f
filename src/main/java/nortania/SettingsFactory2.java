/*
 * Creates the empty Settings2 instances that the XML mapping fills when reading.
 */
package nortania;

final class SettingsFactory2 implements SettingsFactory3 {
    public final Settings3 create() {
        return new Settings2();
    }
}
