/*
 * Drives the proxy dialog (FilterPanel) by finding its controls in the shell's widget tree, then
 * checks the settings it produces. The first test enters host, port and user, saves settings.xml
 * and loads it back. It then sends a request through UrlConnections to a local HttpServer acting
 * as the proxy, which records the requested URI and the Proxy-Authorization header, and finally
 * reopens the dialog with the loaded settings. The second test enters a port that is out of range,
 * reads the labels of the message shell, and then checks that a valid port is accepted. collect
 * flattens the widget tree so that text fields can be picked by position.
 */
package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.miratra.app.gui.Gui;
import com.sun.net.httpserver.HttpServer;

/**
 * The proxy settings as the proxy dialog takes them, saved in settings.xml, read back and used by
 * the update connections.
 */
public class ProxySettingsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The control is added before its children, a preorder walk, so the list follows the tree
	 * order; the tests rely on this for text index 0 being the host, 1 the port and 2 the user.
	 */
	private static void collect(Control control, List<Control> controls)
	{
		controls.add(control);
		if (control instanceof Composite)
		{
			for (Control child : ((Composite)control).getChildren())
				collect(child, controls);
		}
	}

	@Test
	public void proxySettingsAreSavedReadBackAndUsed() throws Exception
	{
		// seen[0] receives the request URI and seen[1] the Proxy-Authorization header; both stay
		// null if no request reaches the server.
		final String[] seen = new String[2];
		// Port 0 lets the system pick a free port, which is read back through
		// getAddress().getPort(); a backlog of 0 uses the system default.
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", exchange -> {
			seen[0] = exchange.getRequestURI().toString();
			seen[1] = exchange.getRequestHeaders().getFirst("Proxy-Authorization");
			// The content length of 2 matches the two bytes of "ok" written next.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		proxy.start();
		try
		{
			// Proxy Settings... of the "Connection failed" dialog: the following proxy, with a user
			Settings settings = new Settings();
			new FilterPanel("as plain text", settings.getProxySettings(), settings.getProxyPassword(), Gui.getOwner().getDefaultOwner()).open(ResultListener.NONE);
			// The dialog is taken as the display's first shell, which holds only while no other
			// shell is open.
			Shell dialog = Display.getDefault().getShells()[0];
			List<Control> controls = new ArrayList<Control>();
			collect(dialog, controls);
			for (Control control : controls)
			{
				// Every radio and check button is visited: only the two named ones end up selected
				// and the rest are cleared. A Selection event is sent because setSelection alone
				// notifies no listeners.
				if (control instanceof Button && (((Button)control).getStyle() & (SWT.RADIO | SWT.CHECK)) != 0)
				{
					// Mnemonic ampersands are removed so the label compares as plain text.
					String text = ((Button)control).getText().replace("&", "");
					((Button)control).setSelection(text.equals("Use the following proxy:") || text.equals("Proxy requires authentication"));
					control.notifyListeners(SWT.Selection, new Event());
				}
			}
			List<Text> texts = new ArrayList<Text>();
			for (Control control : controls)
			{
				if (control instanceof Text)
					texts.add((Text)control);
			}
			texts.get(0).setText("127.0.0.1");
			texts.get(1).setText(String.valueOf(proxy.getAddress().getPort()));
			texts.get(2).setText("alice");
			for (Control control : controls)
			{
				if (control instanceof Button && ((Button)control).getText().equals("OK"))
					control.notifyListeners(SWT.Selection, new Event());
			}
			// The disposed dialog shows that OK accepted the input.
			assertTrue(dialog.isDisposed());
			File file = new File(tmp.getRoot(), "settings.xml");
			settings.save(file);

			Settings loaded = Settings.load(file, new HashSet());
			HttpProxySettings read = loaded.getProxySettings();
			assertEquals("127.0.0.1", read.getProxyHost());
			assertEquals(proxy.getAddress().getPort(), read.getProxyPort());
			assertEquals("alice", read.getProxyUser());

			ProxyPassword password = loaded.getProxyPassword();
			// The password is supplied only inside runWith, whose body is empty. The header check
			// below shows that the connection can still use the password afterwards.
			password.runWith("secret", () -> { });
			// The URL's host is not contacted directly: through the proxy, the whole absolute URL
			// goes to the local server, which is why seen[0] holds the full URL.
			InputStream in = UrlConnections.openConnection(new URL("http://www.vendor.example/nortania/changelog.txt"), read, password).getInputStream();
			assertEquals("ok", new String(in.readAllBytes()));
			in.close();
			assertEquals("http://www.vendor.example/nortania/changelog.txt", seen[0]);
			// The expected header is HTTP Basic authentication, which is the Base64 form of user,
			// colon and password.
			assertEquals("Basic " + java.util.Base64.getEncoder().encodeToString("alice:secret".getBytes()), seen[1]);

			// the dialog opened again after a restart: the saved user's name and password can be edited
			new FilterPanel("as plain text", read, password, Gui.getOwner().getDefaultOwner()).open(ResultListener.NONE);
			Shell reopened = Display.getDefault().getShells()[0];
			controls.clear();
			collect(reopened, controls);
			texts.clear();
			for (Control control : controls)
			{
				if (control instanceof Text)
					texts.add((Text)control);
			}
			assertEquals("alice", texts.get(2).getText());
			// Fields 2 and 3 are the user and password fields; both being enabled shows that the
			// authentication choice came back from the loaded settings.
			assertTrue(texts.get(2).isEnabled() && texts.get(3).isEnabled());
			reopened.dispose();
		}
		finally
		{
			// stop(0) ends the server without waiting for open exchanges; it sits in finally so
			// that a failed assertion does not leave the port bound.
			proxy.stop(0);
		}
	}

	@Test
	public void portOutsideTheRangeIsRefusedWithTheRangeMessage() throws Exception
	{
		new NortaNiaMain(new String[0]); // names the program, which titles the message
		Settings settings = new Settings();
		new FilterPanel("as plain text", settings.getProxySettings(), settings.getProxyPassword(), Gui.getOwner().getDefaultOwner()).open(ResultListener.NONE);
		final Display display = Display.getDefault();
		Shell dialog = display.getShells()[0];
		List<Control> controls = new ArrayList<Control>();
		collect(dialog, controls);
		List<Text> texts = new ArrayList<Text>();
		Button ok = null;
		for (Control control : controls)
		{
			// Only the choice to use the given proxy is made, and authentication stays off, so
			// only host and port are filled in.
			if (control instanceof Button && ((Button)control).getText().replace("&", "").equals("Use the following proxy:"))
			{
				((Button)control).setSelection(true);
				control.notifyListeners(SWT.Selection, new Event());
			}
			else if (control instanceof Button && ((Button)control).getText().equals("OK"))
				ok = (Button)control;
			else if (control instanceof Text)
				texts.add((Text)control);
		}
		texts.get(0).setText("127.0.0.1");
		// 65536 is one past 65535, the largest TCP port.
		texts.get(1).setText("65536");
		ok.notifyListeners(SWT.Selection, new Event());
		// The refusal opens as a second shell; waitFor dispatches events until it is there.
		DirectoryCompareWindowTest.waitFor(display, () -> display.getShells().length == 2);
		Shell message = display.getShells()[1];
		controls.clear();
		collect(message, controls);
		String shown = "";
		for (Control control : controls)
		{
			if (control instanceof Label)
				shown += ((Label)control).getText() + "\n";
		}
		// The message names 65536 as its upper bound, while 65535 is accepted below, so that bound
		// is exclusive.
		assertTrue(shown, shown.contains("between 0 and 65536"));
		message.dispose();
		// Refusing the port keeps the dialog open so the value can be corrected.
		assertFalse(dialog.isDisposed());

		texts.get(1).setText("65535");
		ok.notifyListeners(SWT.Selection, new Event());
		// The accepted port is written into the same Settings object that supplied the dialog's
		// proxy settings.
		assertTrue(dialog.isDisposed());
		assertEquals(65535, settings.getProxySettings().getProxyPort());
	}
}
