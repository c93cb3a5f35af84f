package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.miratra.app.gui.Gui;
import com.sun.net.httpserver.HttpServer;

/**
 * The update check against a local stand-in of the update server, reached as the HTTP proxy the
 * proxy settings name: the manual check's dialogs, the background check's notification, the
 * automatic download up to the signature check, and the update answer parsed into its cases.
 */
public class UpdateCheckTest
{
	private static final String PRODUCT = "miratra.nortania.release-3.3";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	/** What the stand-in answers, by path; a missing path gives 404. */
	private final Map<String, String> files = new HashMap<String, String>();
	private final List<String> requests = new ArrayList<String>();
	private final Display display = Display.getDefault();

	@Before
	public void setUp() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			synchronized (requests)
			{
				requests.add(exchange.getRequestURI().toString());
			}
			String body = files.get(exchange.getRequestURI().getPath());
			byte[] bytes = body != null ? body.getBytes(StandardCharsets.UTF_8) : new byte[0];
			exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? bytes.length : -1);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	@After
	public void tearDown()
	{
		server.stop(0);
		for (Shell shell : display.getShells())
		{
			shell.dispose();
		}
		System.clearProperty("smartboot.sourceDirectory");
	}

	private static String product(String id, String versions)
	{
		return "<products><product id=\"" + id + "\">" + versions + "</product></products>";
	}

	private static String version(int build, String name, String more)
	{
		return "<version><build>" + build + "</build><name>" + name + "</name><location>http://www.vendor.example/d</location>" + more + "</version>";
	}

	private static final FileInfo INSTALLED = new FileInfo()
	{
		public String getName() { return PRODUCT; }
		public java.util.Date getModifiedDate() { return null; }
		public int getSize() { return 10; }
		public String getPath() { return "3.3"; }
		public java.util.Date getCreatedDate() { return null; }
		public String getOwner() { return "3.3"; }
	};

	private static Pair someKey()
	{
		return new Pair(BigIntCodec.fromBytes(BigInteger.ONE.shiftLeft(1023).add(BigInteger.valueOf(159)).toByteArray()), BigIntCodec.fromBytes(new byte[] { 3 }));
	}

	/**
	 * The check as AppController builds it, with the proxy settings pointing at the stand-in.
	 */
	private UpdateCheck updateCheck(NotificationHub hub, Preferences preferences, int proxyPort) throws Exception
	{
		HttpProxySettings proxy = new HttpProxySettings();
		proxy.setAutoDetect(false);
		proxy.setProxyHost("127.0.0.1");
		proxy.setProxyPort(proxyPort);
		ChangelogSource source = new ChangelogSource(hub, null, null, "http://www.vendor.example/nortania/changelog.txt");
		return new UpdateCheck(source, new URL("http://www.vendor.example/nortania/autoupdate?type=evaluation&version=3.3&os=linux"), INSTALLED, true, null, "evaluation", preferences, proxy, "check",
				new MainWindowHost(), someKey(), "http://www.vendor.example/updates/nortania/latest-3.3");
	}

	private boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
		{
			if (!display.readAndDispatch())
			{
				Thread.sleep(10);
			}
		}
		return condition.getAsBoolean();
	}

	private static void collectText(Control control, StringBuilder text)
	{
		if (control instanceof Label)
			text.append(((Label)control).getText()).append('\n');
		else if (control instanceof Link)
			text.append(((Link)control).getText()).append('\n');
		else if (control instanceof StyledText)
			text.append(((StyledText)control).getText()).append('\n');
		else if (control instanceof org.eclipse.swt.widgets.Button)
			text.append('[').append(((org.eclipse.swt.widgets.Button)control).getText().replace("&", "")).append("]\n");
		if (control instanceof Composite)
		{
			for (Control child : ((Composite)control).getChildren())
			{
				collectText(child, text);
			}
		}
	}

	/**
	 * Waits until the executor has run what was queued before, then for the UI tasks it queued.
	 */
	private void drain(MainWindowHost executor) throws InterruptedException
	{
		final boolean[] done = { false };
		executor.execute(() -> done[0] = true);
		assertTrue(waitFor(() -> done[0]));
		while (display.readAndDispatch())
		{
		}
	}

	/**
	 * Waits for the dialog the check opens, returns its title and texts and closes it.
	 */
	private String nextDialog() throws InterruptedException
	{
		assertTrue("no dialog", waitFor(() -> display.getShells().length > 0));
		Shell shell = display.getShells()[0];
		StringBuilder text = new StringBuilder(shell.getText()).append(":\n");
		collectText(shell, text);
		shell.dispose();
		return text.toString();
	}

	@Test
	public void manualCheckShowsUpToDateTheNewVersionOrConnectionFailed() throws Exception
	{
		int port = server.getAddress().getPort();
		UpdateCheck check = updateCheck(NotificationCenter.create(new NotificationSettings()), new Preferences(), port);
		DialogOwner owner = Gui.getOwner().getDefaultOwner();

		files.put("/nortania/autoupdate", product(PRODUCT, version(10, "3.3", "")));
		check.runManualCheck(new ProxyPassword(), owner);
		String dialog = nextDialog();
		assertTrue(dialog, dialog.contains("Your version is up to date."));
		assertTrue(requests.toString(), requests.get(0).startsWith("http://www.vendor.example/nortania/autoupdate?type=evaluation&version=3.3&os=linux&check=manual"));

		files.put("/nortania/autoupdate", product(PRODUCT, version(12, "3.3.1", "<message>NortaNia 3.3.1 is available.</message>")));
		files.put("/nortania/changelog.txt", "NortaNia 3.3.1\n- fixes several problems");
		check.runManualCheck(new ProxyPassword(), owner);
		dialog = nextDialog();
		assertTrue(dialog, dialog.startsWith("Check for New Version:\nVersion 3.3.1 is available."));
		assertTrue(dialog, dialog.contains("- fixes several problems"));
		assertTrue(dialog, dialog.contains("[Open in Browser]"));

		server.stop(0);
		check.runManualCheck(new ProxyPassword(), owner);
		dialog = nextDialog();
		assertTrue(dialog, dialog.startsWith("Connection failed:"));
		assertTrue(dialog, dialog.contains("[Proxy Settings...]") && dialog.contains("[Retry]"));
	}

	@Test
	public void backgroundCheckNotifiesQuietlyAndObeysTheUpdateSettings() throws Exception
	{
		int port = server.getAddress().getPort();
		files.put("/nortania/autoupdate", product(PRODUCT, version(12, "3.3.1", "")));
		NotificationHub hub = NotificationCenter.create(new NotificationSettings());
		final List<Notification> published = new ArrayList<Notification>();
		hub.subscribe("test").setListener(list -> {
			published.clear();
			published.addAll(list);
		});

		Preferences off = new Preferences();
		off.setUpdateMode(TransferKind.NONE);
		updateCheck(hub, off, port).runBackgroundCheck(new MainWindowHost(), new ProxyPassword());

		Preferences preferences = new Preferences();
		UpdateCheck check = updateCheck(hub, preferences, port);
		check.runBackgroundCheck(new MainWindowHost(), new ProxyPassword());
		assertTrue(waitFor(() -> !published.isEmpty()));
		assertEquals("update.build", published.get(0).getPackageName());
		// the popup shows the text as it is: no markup in it, the download link is a command link
		assertFalse(published.get(0).getDescription(), published.get(0).getDescription().contains("<a"));
		KeyValuePair link = (KeyValuePair) published.get(0).getItems(new com.miratra.app.gui.StyledTextBuilder()).get(0);
		assertTrue(link.getValue(), link.getValue().startsWith("Download version"));
		assertTrue(link.getKey(), link.getKey().startsWith("http://"));
		assertEquals(1, requests.size());
		assertTrue(requests.get(0), requests.get(0).endsWith("&check=daily"));
		assertEquals(12, preferences.getLastNotifiedBuild());

		// the next check is due a day later
		check.runBackgroundCheck(new MainWindowHost(), new ProxyPassword());
		// a failed check stays quiet: no dialog, no notification
		server.stop(0);
		published.clear();
		MainWindowHost executor = new MainWindowHost();
		updateCheck(hub, new Preferences(), port).runBackgroundCheck(executor, new ProxyPassword());
		drain(executor);
		assertEquals(0, display.getShells().length);
		assertEquals(1, requests.size());
		assertTrue(published.isEmpty());
	}

	@Test
	public void automaticDownloadRefusesAManifestWhoseSignatureDoesNotVerify() throws Exception
	{
		System.setProperty("smartboot.sourceDirectory", tmp.getRoot().getAbsolutePath());
		int port = server.getAddress().getPort();
		files.put("/nortania/autoupdate", product(PRODUCT, version(12, "3.3.1", "<update-url>http://www.vendor.example/updates/nortania/latest-3.3</update-url>")));
		String signature = BigIntCodec.fromBytes(new byte[] { 0x12, 0x34, 0x56, 0x78 }).toCompactString();
		files.put("/updates/nortania/latest-3.3", "12\n1\n3.3.1\n3.3\nlinux\tlib/nortania-3.3.jar\thttp://www.vendor.example/f\n" + signature + "\n");
		Preferences preferences = new Preferences();
		preferences.setUpdateMode(TransferKind.DOWNLOAD);
		MainWindowHost executor = new MainWindowHost();

		updateCheck(NotificationCenter.create(new NotificationSettings()), preferences, port).runBackgroundCheck(executor, new ProxyPassword());
		assertTrue(waitFor(() -> requests.contains("http://www.vendor.example/updates/nortania/latest-3.3")));
		drain(executor);

		File updates = new File(tmp.getRoot(), "3.3");
		assertFalse(new File(updates, "12").exists());
		assertFalse(new File(updates, "fetch").exists());
		assertFalse(new File(updates, "schedule").exists());
	}
}
