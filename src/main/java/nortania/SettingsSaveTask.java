/*
 * Saves the config through ConfigWriter with the dialog owner given at construction; installed as
 * a system-menu action.
 */
package nortania;

final class SettingsSaveTask implements Runnable {
	private AppConfig config;
	private DialogOwner listener;

	SettingsSaveTask(NortaNiaMain main, AppConfig config, DialogOwner owner) {
		this.config = config;
		listener = owner;
	}

	public final void run() {
		ConfigWriter.save(config, listener);
	}
}
