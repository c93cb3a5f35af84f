/*
 * Service host that returns the status info from the current settings, read on each getStatus
 * call, and the date formatter given at construction. Each getter throws IllegalStateException
 * rather than return null.
 */
package nortania;

final class ServiceProvider implements ServiceHost {
	private AppConfig config;
	private RelativeDateFormatter formatter;

	ServiceProvider(AppController controller, AppConfig config, RelativeDateFormatter formatter) {
		this.config = config;
		this.formatter = formatter;
	}

	public final ProviderStatus getStatus() {
		StatusInfo i = config.getSettings().getStatusInfo();
		if (i == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return i;
		}
	}

	public final RelativeDateFormatter getServices() {
		RelativeDateFormatter f = formatter;
		if (f == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return f;
		}
	}
}
