package nortania;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/**
 * The proxy settings as saved in settings.xml, read back and used by the update connections.
 */
public class ProxySettingsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void proxySettingsAreReadBackAndUsed() throws Exception
	{
		final String[] seen = new String[2];
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", exchange -> {
			seen[0] = exchange.getRequestURI().toString();
			seen[1] = exchange.getRequestHeaders().getFirst("Proxy-Authorization");
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		proxy.start();
		try
		{
			Settings settings = new Settings();
			settings.getProxySettings().setAutoDetect(false);
			settings.getProxySettings().setProxyHost("127.0.0.1");
			settings.getProxySettings().setProxyPort(proxy.getAddress().getPort());
			settings.getProxySettings().setProxyUser("alice");
			File file = new File(tmp.getRoot(), "settings.xml");
			settings.save(file);

			Settings loaded = Settings.load(file, new HashSet());
			HttpProxySettings read = loaded.getProxySettings();
			assertEquals("127.0.0.1", read.getProxyHost());
			assertEquals(proxy.getAddress().getPort(), read.getProxyPort());
			assertEquals("alice", read.getProxyUser());

			ProxyPassword password = loaded.getProxyPassword();
			password.runWith("secret", () -> { });
			InputStream in = UrlConnections.openConnection(new URL("http://www.vendor.example/nortania/changelog.txt"), read, password).getInputStream();
			assertEquals("ok", new String(in.readAllBytes()));
			in.close();
			assertEquals("http://www.vendor.example/nortania/changelog.txt", seen[0]);
			assertEquals("Basic " + java.util.Base64.getEncoder().encodeToString("alice:secret".getBytes()), seen[1]);
		}
		finally
		{
			proxy.stop(0);
		}
	}
}
