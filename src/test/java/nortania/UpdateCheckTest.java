/*
 * Runs AppController's update check against a local HttpServer that the proxy settings name as the
 * HTTP proxy, so each request the program sends lands in requests and is answered from files. The
 * tests start the check from the Help menu or through refreshUpdates. They then poll the SWT
 * display until the program's executor and its UI tasks are done, and read dialogs by walking
 * their widgets. The update mode and the last notified build live in the preferences that
 * preferences() returns, and they carry over between the calls within one test.
 */
package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/**
 * The update check that AppController builds, against a local stand-in of the update server
 * reached as the HTTP proxy the proxy settings name: the manual check's dialogs from a window's
 * Help menu, the background check's notification, and the automatic download up to the signature
 * check.
 */
public class UpdateCheckTest
{
	private static final String PRODUCT = "miratra.nortania.release-3.3";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	private AppController controller;
	private final MainWindowHost executor = new MainWindowHost();
	private NotificationHub hub;
	/** What the stand-in answers, by path; a missing path gives 404. */
	private final Map<String, String> files = new HashMap<String, String>();
	private final List<String> requests = new ArrayList<String>();
	private final Display display = Display.getDefault();

	@Before
	public void setUp() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back when the proxy port is set.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			synchronized (requests)
			{
				// Requests sent through a proxy carry the absolute URL, so the recorded URI holds
				// host and query, while the lookup below uses only the path.
				requests.add(exchange.getRequestURI().toString());
			}
			String body = files.get(exchange.getRequestURI().getPath());
			byte[] bytes = body != null ? body.getBytes(StandardCharsets.UTF_8) : new byte[0];
			// A length of -1 means no response body, which pairs the 404 with the empty byte array
			// written next.
			exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? bytes.length : -1);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		// the updates folder, which the check cleans and the download fills
		System.setProperty("smartboot.sourceDirectory", tmp.getRoot().getAbsolutePath());
		File settings = tmp.newFolder("settings");
		LocalFileSystem fileSystem = LicenseHolder.load(settings, ProductInfo.getInstance());
		fileSystem.initialize(settings);
		AppFolders folders = AppFolders.create(settings, settings, settings);
		AppConfig config = new AppConfig(new HashSet(), folders);
		// the proxy settings point at the stand-in
		HttpProxySettings proxy = config.getSettings().getProxySettings();
		proxy.setAutoDetect(false);
		proxy.setProxyHost("127.0.0.1");
		proxy.setProxyPort(server.getAddress().getPort());
		hub = NotificationCenter.create(config.getNotifications());
		controller = new AppController(fileSystem, folders, null, config, hub, display, executor);
	}

	private Preferences preferences()
	{
		return controller.getConfig().getSettings().getUpgradeExpiry();
	}

	@After
	public void tearDown()
	{
		server.stop(0);
		// Disposes every shell still open, including dialogs a failed assertion left behind, so
		// the next test starts with none.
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
		// Builds one version entry; more is inserted inside it, for example a message or an
		// update-url element.
		return "<version><build>" + build + "</build><name>" + name + "</name><location>http://www.vendor.example/d</location>" + more + "</version>";
	}

	private boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException
	{
		// Polls for up to 10 seconds, dispatching UI events and sleeping 10 ms only when none was
		// pending; the last evaluation is returned so that callers can assert on a timeout.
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
		// Appends each readable text on its own line; button captions are bracketed with the
		// mnemonic & removed, which is how [Retry] or [Open in Browser] are matched.
		if (control instanceof Label)
			text.append(((Label)control).getText()).append('\n');
		else if (control instanceof Link)
			text.append(((Link)control).getText()).append('\n');
		else if (control instanceof StyledText)
			text.append(((StyledText)control).getText()).append('\n');
		else if (control instanceof org.eclipse.swt.widgets.Button)
			text.append('[').append(((org.eclipse.swt.widgets.Button)control).getText().replace("&", "")).append("]\n");
		// This test is not part of the else chain, so a StyledText, itself a Composite, also has
		// its children walked.
		if (control instanceof Composite)
		{
			for (Control child : ((Composite)control).getChildren())
			{
				collectText(child, text);
			}
		}
	}

	/**
	 * Waits until the program's executor has run what was queued before, then for the UI tasks it
	 * queued.
	 */
	private void drain() throws InterruptedException
	{
		// A one-element array lets the lambda set the flag; the task is queued behind whatever the
		// executor already holds.
		final boolean[] done = { false };
		executor.execute(() -> done[0] = true);
		assertTrue(waitFor(() -> done[0]));
		// Empties the event queue so that UI tasks posted by that work run before the caller
		// checks.
		while (display.readAndDispatch())
		{
		}
	}

	/**
	 * Waits for the dialog the check opens over the window, returns its title and texts and closes
	 * it.
	 */
	private String nextDialog(final Shell window) throws InterruptedException
	{
		assertTrue("no dialog", waitFor(() -> window.getShells().length > 0));
		// Only the first child shell is read; disposing it leaves index 0 free for the next
		// dialog.
		Shell shell = window.getShells()[0];
		// The title followed by a colon and a newline is what startsWith assertions such as the
		// new-version one match.
		StringBuilder text = new StringBuilder(shell.getText()).append(":\n");
		collectText(shell, text);
		shell.dispose();
		return text.toString();
	}

	/**
	 * Help > Check for New Version of a folder window.
	 */
	@Test
	public void manualCheckShowsUpToDateTheNewVersionOrConnectionFailed() throws Exception
	{
		if (SplashScreen.getFilesImage() == null)
		{
			SplashScreen.loadImages();
		}
		OpenParams params = new OpenParams(tmp.newFolder("left"), tmp.newFolder("right"), controller.getConfig().getSettings().getDirectoryCompare().getDefaultProfileSettings());
		Shell window = DirectoryCompareWindow.open(controller, params).getShell();
		MenuItem check = null;
		// Scans the menu bar; menus other than Help yield an empty array, and the last Help item
		// starting with Check for New Version is kept, so check stays null if there is none.
		for (MenuItem menu : window.getMenuBar().getItems())
		{
			for (MenuItem item : menu.getText().replace("&", "").equals("Help") ? menu.getMenu().getItems() : new MenuItem[0])
			{
				check = item.getText().replace("&", "").startsWith("Check for New Version") ? item : check;
			}
		}

		files.put("/nortania/autoupdate", product(PRODUCT, version(1, "3.3", "")));
		check.notifyListeners(SWT.Selection, new Event());
		String dialog = nextDialog(window);
		assertTrue(dialog, dialog.contains("Your version is up to date."));
		assertTrue(requests.toString(), requests.get(0).startsWith("http://www.vendor.example/nortania/autoupdate?type=unregistered&version=3.3&os=linux&check=manual"));

		// Build 12 with a changelog file gives the new-version dialog, with the changelog's lines
		// in its text.
		files.put("/nortania/autoupdate", product(PRODUCT, version(12, "3.3.1", "<message>NortaNia 3.3.1 is available.</message>")));
		files.put("/nortania/changelog.txt", "NortaNia 3.3.1\n- fixes several problems");
		check.notifyListeners(SWT.Selection, new Event());
		dialog = nextDialog(window);
		assertTrue(dialog, dialog.startsWith("Check for New Version:\nVersion 3.3.1 is available."));
		assertTrue(dialog, dialog.contains("- fixes several problems"));
		assertTrue(dialog, dialog.contains("[Open in Browser]"));

		// With the server stopped, the connection to the proxy fails, which gives the failure
		// dialog.
		server.stop(0);
		check.notifyListeners(SWT.Selection, new Event());
		dialog = nextDialog(window);
		assertTrue(dialog, dialog.startsWith("Connection failed:"));
		assertTrue(dialog, dialog.contains("[Proxy Settings...]") && dialog.contains("[Retry]"));
	}

	/**
	 * The check that opening the welcome window runs (AppController.refreshUpdates).
	 */
	@Test
	public void backgroundCheckNotifiesQuietlyAndObeysTheUpdateSettings() throws Exception
	{
		final List<Notification> published = new ArrayList<Notification>();
		hub.subscribe("test").setListener(list -> {
			published.clear();
			published.addAll(list);
		});
		// With mode NONE, no request is sent at all.
		preferences().setUpdateMode(TransferKind.NONE);
		controller.refreshUpdates();
		drain();
		assertTrue(requests.isEmpty());

		// a failed check stays quiet: no dialog, no notification
		preferences().setUpdateMode(TransferKind.AUTOMATIC);
		controller.refreshUpdates();
		drain();
		assertEquals(0, display.getShells().length);
		assertEquals(1, requests.size());
		assertTrue(published.isEmpty());

		// With build 12 offered, the notification is awaited directly rather than through drain.
		files.put("/nortania/autoupdate", product(PRODUCT, version(12, "3.3.1", "")));
		controller.refreshUpdates();
		assertTrue(waitFor(() -> !published.isEmpty()));
		assertEquals("update.build", published.get(0).getId());
		// the popup shows the text as it is: no markup in it, the download link is a command link
		assertFalse(published.get(0).getDescription(), published.get(0).getDescription().contains("<a"));
		KeyValuePair link = (KeyValuePair) published.get(0).getLinks(new com.miratra.app.gui.StyledTextBuilder()).get(0);
		assertTrue(link.getValue(), link.getValue().startsWith("Download version"));
		assertTrue(link.getKey(), link.getKey().startsWith("http://"));
		assertEquals(2, requests.size());
		assertTrue(requests.get(1), requests.get(1).endsWith("&check=daily"));
		assertEquals(12, preferences().getLastNotifiedBuild());

		// the next check is due a day later
		controller.refreshUpdates();
		drain();
		assertEquals(2, requests.size());
	}

	@Test
	public void automaticDownloadRefusesAManifestWhoseSignatureDoesNotVerify() throws Exception
	{
		// The update-url points at the manifest that the automatic download fetches.
		files.put("/nortania/autoupdate", product(PRODUCT, version(12, "3.3.1", "<update-url>http://www.vendor.example/updates/nortania/latest-3.3</update-url>")));
		// The signature is encoded from four fixed bytes instead of being computed over the
		// manifest, so it does not verify.
		String signature = BigIntCodec.fromBytes(new byte[] { 0x12, 0x34, 0x56, 0x78 }).toCompactString();
		files.put("/updates/nortania/latest-3.3", "12\n1\n3.3.1\n3.3\nlinux\tlib/nortania-3.3.jar\thttp://www.vendor.example/f\n" + signature + "\n");
		preferences().setUpdateMode(TransferKind.DOWNLOAD);

		controller.refreshUpdates();
		// Waits for the manifest request, then drain lets the rejection finish before the folder
		// is inspected.
		assertTrue(waitFor(() -> requests.contains("http://www.vendor.example/updates/nortania/latest-3.3")));
		drain();

		// The updates folder for 3.3 sits under the sourceDirectory root set in setUp; neither the
		// build folder 12 nor the fetch or schedule entries may exist.
		File updates = new File(tmp.getRoot(), "3.3");
		assertFalse(new File(updates, "12").exists());
		assertFalse(new File(updates, "fetch").exists());
		assertFalse(new File(updates, "schedule").exists());
	}
}
