/*
 * Creates a fresh DirectorySettings on each call; it is registered under the name
 * DirectorySettings.
 */
package nortania;

final class DirectorySettingsFactory implements SettingsFactory3
 {
	public final Settings3 create()
	 {
		return new DirectorySettings();
	 }
 }
