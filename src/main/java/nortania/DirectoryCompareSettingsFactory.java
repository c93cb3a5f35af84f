/*
 * Creates a fresh DirectorySettings, with every display flag true, on each call.
 */
package nortania;

final class DirectoryCompareSettingsFactory implements SettingsFactory3
 {
	public final Settings3 create()
	 {
		return new DirectorySettings();
	 }
 }
