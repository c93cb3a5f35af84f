package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/**
 * Opens every connection of the update check and the update download through the HTTP proxy
 * settings: no proxy, the system's proxy (auto-detect) or the given host and port, with the user
 * from the settings and the password from the proxy context.
 */
final class UrlConnections {
	private static final int TIMEOUT = 30000;

	private UrlConnections() {
	}

	static URLConnection openConnection(URL url, HttpProxySettings settings, ProxyContext context) throws IOException {
		URLConnection connection = url.openConnection(getProxy(url, settings));
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		if (settings.getProxyUser() != null && context.isEnabled()) {
			String credentials = settings.getProxyUser() + ":" + context.getName();
			connection.setRequestProperty("Proxy-Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
		}
		return connection;
	}

	/**
	 * Like openConnection, naming the application in the User-Agent; a refused proxy login is
	 * reported as an IOException.
	 */
	static InputStream openStream(String applicationId, URL url, HttpProxySettings settings, ProxyContext context, DialogOwner owner) throws IOException {
		URLConnection connection = openConnection(url, settings, context);
		connection.setRequestProperty("User-Agent", applicationId);
		if (connection instanceof HttpURLConnection && ((HttpURLConnection)connection).getResponseCode() == HttpURLConnection.HTTP_PROXY_AUTH) {
			throw new IOException("Proxy authentication required.");
		}
		return connection.getInputStream();
	}

	static Proxy getProxy(URL url, HttpProxySettings settings) {
		if (settings.isAutoDetect()) {
			try {
				List proxies = ProxySelector.getDefault().select(new URI(url.toExternalForm()));
				return proxies.isEmpty() ? Proxy.NO_PROXY : (Proxy)proxies.get(0);
			} catch (URISyntaxException e) {
				return Proxy.NO_PROXY;
			}
		}
		if (settings.getProxyHost() == null || settings.getProxyHost().length() == 0) {
			return Proxy.NO_PROXY;
		}
		return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(settings.getProxyHost(), settings.getProxyPort()));
	}
}
