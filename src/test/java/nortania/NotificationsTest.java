package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.miratra.app.gui.Gui;

/**
 * A notification in a window's status bar: the icon and its popup, and the read state kept in
 * notifications.xml of the settings folder.
 */
public class NotificationsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Display display = Display.getDefault();

	@After
	public void tearDown()
	{
		for (Shell shell : display.getShells())
		{
			shell.dispose();
		}
	}

	/**
	 * A window with a status bar that shows the notifications of a settings folder.
	 */
	private Button openWindow(AppConfig config, NotificationHub hub)
	{
		Shell window = new Shell(display);
		Composite status = new Composite(window, 0);
		status.setLayout(new GridLayout(2, false));
		NotificationStatusBar.attach(new LayoutPanel(status), hub, config.getNotifications());
		window.setLayout(new GridLayout());
		window.setSize(400, 200);
		window.open();
		while (display.readAndDispatch())
		{
		}
		return (Button)((Composite)status.getChildren()[0]).getChildren()[0];
	}

	@Test
	public void notificationIsShownAndItsReadStateKept() throws Exception
	{
		AppConfig config = new AppConfig(new HashSet(), AppFolders.create(tmp.getRoot(), tmp.getRoot(), tmp.getRoot()));
		NotificationHub hub = NotificationCenter.create(config.getNotifications());
		Button icon = openWindow(config, hub);
		assertEquals("No notifications", icon.getToolTipText());

		hub.publish(new Notification("update.build", "2", "NortaNia 3.3.1 is available.", Severity.INFO, null, false));
		while (display.readAndDispatch())
		{
		}
		assertEquals("1 new notification", icon.getToolTipText());
		// the popup opens by itself for a notification not shown yet
		assertEquals(2, display.getShells().length);
		display.getShells()[1].dispose();

		// a click opens the popup; closing it marks its notifications read
		icon.notifyListeners(org.eclipse.swt.SWT.Selection, new Event());
		assertEquals(2, display.getShells().length);
		display.getShells()[1].dispose();
		while (display.readAndDispatch())
		{
		}
		assertEquals("1 notification", icon.getToolTipText());
		ConfigWriter.save(config, Gui.getOwner().getDefaultOwner());
		display.getShells()[0].dispose();

		AppConfig restarted = new AppConfig(new HashSet(), AppFolders.create(tmp.getRoot(), tmp.getRoot(), tmp.getRoot()));
		NotificationHub hub2 = NotificationCenter.create(restarted.getNotifications());
		hub2.publish(new Notification("update.build", "2", "NortaNia 3.3.1 is available.", Severity.INFO, null, false));
		icon = openWindow(restarted, hub2);
		assertEquals("1 notification", icon.getToolTipText());
		assertTrue(new java.io.File(tmp.getRoot(), "notifications.xml").isFile());
	}
}
