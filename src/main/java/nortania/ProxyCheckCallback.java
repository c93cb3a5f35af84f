package nortania;

/**
 * Run by the proxy settings panel once the settings and the password are taken: closes the proxy
 * settings dialog, so the user can retry the connection.
 */
final class ProxyCheckCallback implements Runnable
{
	private final FilterPanel panel;

	ProxyCheckCallback(FilterPanel panel)
	{
		this.panel = panel;
	}

	public final void run()
	{
		this.panel.close(0);
	}
}
