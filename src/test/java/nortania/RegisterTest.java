/*
 * Exercises licence registration against a real AppController built on temporary application and
 * settings folders. One display is shared by the whole class, made in createDisplay and ended in
 * disposeDisplay. setUp builds a fresh controller and window for each test, and tearDown disposes
 * every shell. One test opens Help > Register..., enters a licence file that does not verify and
 * checks that it is refused; the other checks the restart launch command and the Exit Later
 * button. shell, item, click and find locate and drive widgets by their text, dispatching pending
 * events first where needed.
 */
package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.miratra.app.gui.Gui;

/**
 * Registering a licence later (job 4): Help > Register... of a window opens the licence file
 * chooser, which refuses a file that does not verify; after a registration the restart is offered
 * through <app root>/bin/nortania.sh with the settings folder.
 */
public class RegisterTest {
	// kept until the display is gone: disposing it writes the settings
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	// one display for the class, as in the program: the dialogs keep their images across it
	private static Display display;
	/**
	 * Each test gets new folders under the class-level folder: appRoot is the application root the
	 * launcher path is built from, and settings is the folder a licence would be saved in.
	 */
	private File appRoot;
	private File settings;
	private AppController controller;
	private Shell window;
	private DialogOwner owner;

	@BeforeClass
	public static void createDisplay() {
		display = Gui.createDisplay("test");
	}

	@AfterClass
	public static void disposeDisplay() {
		Gui.finish();
	}

	@Before
	public void setUp() throws Exception {
		appRoot = folder.newFolder();
		settings = folder.newFolder();
		// The same settings folder is given to both load and initialize.
		LocalFileSystem fileSystem = LicenseHolder.load(settings, ProductInfo.getInstance());
		fileSystem.initialize(settings);
		// The arguments are the application root, the default-settings folder and the settings
		// folder; here the settings folder also serves as the default one.
		AppFolders folders = AppFolders.create(appRoot, settings, settings);
		// the start (AppFolders.forApplication) always publishes the settings folder
		System.setProperty(Constants.propertyName("settings"), settings.getAbsolutePath());
		AppConfig config = new AppConfig(new HashSet(), folders);
		controller = new AppController(fileSystem, folders, new SetupCommand(fileSystem), config, NotificationCenter.create(config.getNotifications()), display, new MainWindowHost());
		window = new Shell(display);
		owner = KeyBindingTest.owner(window);
	}

	@After
	public void tearDown() {
		// Disposing every shell, the window and any dialog left open, keeps the next test's
		// lookups by title from finding old shells.
		for (Shell shell : display.getShells())
			shell.dispose();
	}

	@Test
	public void helpRegisterRefusesALicenseFileThatDoesNotVerify() throws Exception {
		File forged = folder.newFile("license.txt");
		// This text is not a licence that verifies, so registration must refuse it.
		Files.write(forged.toPath(), "Name: Someone\nEdition: professional\nABCdefGHI123".getBytes(StandardCharsets.UTF_8));
		window.setMenuBar(new Menu(window, SWT.BAR));
		new AppMenuActions(controller, owner, id -> null).addWindowMenu(window.getMenuBar(), controller.getConfig().getAccelerators().getFileCompareAccelerators());
		// Selection is sent with a null event, for which SWT's notifyListeners creates an empty
		// one.
		item(item(window.getMenuBar(), "Help").getMenu(), "Register...").notifyListeners(SWT.Selection, null);
		Shell register = shell("Register NortaNia");
		assertNotNull(register);
		find(register, Text.class, null).setText(forged.getPath());
		click(find(register, Button.class, "Register"));

		assertNotNull(shell("Invalid License File"));
		assertFalse(register.isDisposed());
		// A refused file is not copied into the settings folder.
		assertFalse(new File(settings, LocalFileSystem.LICENSE_FILE).exists());
	}

	@Test
	public void theRestartRunsTheLauncherOfTheInstallationAndCanWait() {
		// The cast makes this test depend on getSessionManager returning a
		// LicenseRegistrationPage.
		LicenseRegistrationPage page = (LicenseRegistrationPage)controller.getSessionManager();
		// the new process reads the licence just saved in this settings folder
		assertEquals(Arrays.asList(new File(appRoot, "bin/nortania.sh").getAbsolutePath(), "-Dnortania.settings=" + settings.getAbsolutePath()), page.restartHandler.launchCommand);
		final boolean[] later = {false};
		// The Runnable records that Exit Later ran it.
		page.showRestartDialog(page.getTitle(), owner, new Runnable() {
			public void run() {
				later[0] = true;
			}
		});
		Shell dialog = shell("Register NortaNia");
		assertNotNull(find(dialog, Button.class, "Restart Now"));
		click(find(dialog, Button.class, "Exit Later"));
		assertTrue(later[0]);
		// Exit Later leaves the program's window open.
		assertFalse(window.isDisposed());
	}

	private Shell shell(String title) {
		// readAndDispatch returns false once no event is pending, so this empty loop handles
		// everything queued, such as a dialog opening, before the lookup.
		while (display.readAndDispatch()) {
		}
		for (Shell shell : display.getShells())
			if (!shell.isDisposed() && shell.getText().equals(title))
				return shell;
		return null;
	}

	private static MenuItem item(Menu menu, String text) {
		for (MenuItem item : menu.getItems())
			if (item.getText().replace("&", "").split("\t")[0].equals(text))
				return item;
		// Throwing instead of returning null makes a missing item fail with its name.
		throw new AssertionError("no menu item " + text);
	}

	private void click(Button button) {
		button.notifyListeners(SWT.Selection, null);
		while (display.readAndDispatch()) {
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Control> T find(Composite parent, Class<T> type, String text) {
		for (Control child : parent.getChildren()) {
			// When text is given, the match is cast to Button, so text is only meant for Button
			// searches; mnemonic ampersands are ignored in the comparison.
			if (type.isInstance(child) && (text == null || ((Button)child).getText().replace("&", "").equals(text)))
				return (T)child;
			if (child instanceof Composite) {
				T found = find((Composite)child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
