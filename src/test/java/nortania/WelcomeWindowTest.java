package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import joptsimple.OptionParser;

import com.sun.jna.NativeLong;
import com.sun.jna.platform.unix.X11;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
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
 * The welcome window as the start opens it (job 6): the paths typed in, Start opens the file
 * compare for two files and the folder compare for two folders; one path of the command line
 * presets the left side.
 */
public class WelcomeWindowTest {
	// kept until the display is gone: disposing it writes the settings
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	// one display for the class, as in the program: the windows keep their images across it
	private static Display display;
	private AppController controller;

	@BeforeClass
	public static void createDisplay() {
		System.setProperty(Constants.propertyName("updateCheck"), "false");
		display = Gui.createDisplay("test");
		SplashScreen.loadImages();
	}

	@AfterClass
	public static void disposeDisplay() {
		Gui.finish();
	}

	@Before
	public void setUp() throws Exception {
		File settings = folder.newFolder();
		LocalFileSystem fileSystem = LicenseHolder.load(settings, ProductInfo.getInstance());
		fileSystem.initialize(settings);
		AppFolders folders = AppFolders.create(settings, settings, settings);
		AppConfig config = new AppConfig(new HashSet(), folders);
		controller = new AppController(fileSystem, folders, new SetupCommand(fileSystem), config, NotificationCenter.create(config.getNotifications()), display, new MainWindowHost());
	}

	@After
	public void tearDown() throws Exception {
		// the opened compare finishes loading before its window goes
		for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; )
			if (!display.readAndDispatch())
				Thread.sleep(10);
		// a welcome window closed while still open would end the process
		if (controller.progressDialog != null)
			controller.progressDialog.markDone();
		for (Shell shell : display.getShells())
			shell.dispose();
	}

	@Test
	public void startOpensTheFileCompareForTwoFiles() throws Exception {
		File left = folder.newFile("l&.txt");
		File right = folder.newFile("r.txt");
		Shell welcome = open();
		List<Text> fields = texts(welcome, new ArrayList<Text>());
		fields.get(0).setText(left.getPath());
		fields.get(1).setText(right.getPath());
		click(welcome, "Start");

		assertTrue(welcome.isDisposed());
		assertNotNull(shell("l&.txt - r.txt - File Compare"));
		assertEquals(1, controller.getConfig().getHistory().getEntries(true, false).size());

		// History offers the pair again, the '&' of its path shown
		List<String> items = new ArrayList<String>();
		Listener shown = event -> {
			if (event.widget instanceof Menu)
				for (MenuItem item : ((Menu) event.widget).getItems())
					items.add(item.getText());
		};
		display.addFilter(SWT.Show, shown);
		click(open(), "History");
		display.removeFilter(SWT.Show, shown);
		assertEquals(1, items.size());
		assertTrue(items.get(0), items.get(0).contains("l&&.txt"));
	}

	@Test
	public void oneCommandLinePathPresetsTheLeftSideAndTwoFoldersOpenTheFolderCompare() throws Exception {
		File left = folder.newFolder("a");
		File right = folder.newFolder("b");
		NortaNiaMain main = new NortaNiaMain(new String[0]);
		OptionParser parser = new OptionParser();
		main.options.configureParser(parser);
		main.options.parse(parser.parse(left.getPath()));
		new CompareLauncher(main, controller).run();
		Shell welcome = shell("Welcome to NortaNia");
		List<Text> fields = texts(welcome, new ArrayList<Text>());
		assertEquals(left.getPath(), fields.get(0).getText());

		fields.get(1).setText(right.getPath());
		click(welcome, "Start");
		assertNotNull(shell(left.getPath() + " - " + right.getPath()));
		assertNull(shell("Welcome to NortaNia"));
	}

	/**
	 * Exit first asks each window with unsaved changes: Cancel (Escape here) keeps the program
	 * running with every window open.
	 */
	@Test
	public void exitAsksAnEditedCompareWindowAndCancelKeepsBothWindows() throws Exception {
		FileCompareFrame frame = editedFrame();
		Shell welcome = open();
		boolean[] asked = cancelWhenAsked();
		click(welcome, "Exit");

		assertTrue(asked[0]);
		assertFalse(welcome.isDisposed());
		assertFalse(frame.getShell().isDisposed());
		assertTrue(frame.isModified());
	}

	/**
	 * The welcome window that File > New Directory Comparison opens, closed by the window manager,
	 * ends the program as Exit does: the edited compare window is asked first, and Cancel keeps it.
	 */
	@Test
	public void closingTheWelcomeWindowAsksAnEditedCompareWindowAndCancelKeepsIt() throws Exception {
		FileCompareFrame frame = editedFrame();
		DirectoryCompareWindowTest.menuItem(frame.getShell(), "File", "New Directory Comparison").notifyListeners(SWT.Selection, new Event());
		Shell welcome = shell("Welcome to NortaNia");
		boolean[] asked = cancelWhenAsked();
		welcome.close();

		assertTrue(asked[0]);
		assertFalse(frame.getShell().isDisposed());
		assertTrue(frame.isModified());
	}

	private FileCompareFrame editedFrame() throws Exception {
		File dir = folder.newFolder();
		File left = new File(dir, "left.txt");
		File right = new File(dir, "right.txt");
		Files.write(left.toPath(), new byte[0]);
		Files.write(right.toPath(), "b\n".getBytes(StandardCharsets.UTF_8));
		final FileCompareFrame frame = FileCompareFrame.open(controller, left, CompareParams.defaults(), right, CompareParams.defaults());
		FileCompareWindowTest.waitFor(display, new BooleanSupplier() {
			public boolean getAsBoolean() {
				return !frame.isBusy() && frame.getView().leftPane.getSelectionMode() == SelectionUnit.CHARACTERS;
			}
		});
		frame.getView().leftPane.getTextWidget().insert("a\n");
		return frame;
	}

	/**
	 * Runs while the native question is open, and presses Escape on the X server: SWT's own key
	 * events reach only a window that a window manager marked focused.
	 */
	private boolean[] cancelWhenAsked() {
		final boolean[] asked = {false};
		display.timerExec(500, new java.lang.Runnable() {
			public void run() {
				asked[0] = true;
				X11.Display x = X11.INSTANCE.XOpenDisplay(null);
				int escape = X11.INSTANCE.XKeysymToKeycode(x, X11.INSTANCE.XStringToKeysym("Escape"));
				X11.XTest.INSTANCE.XTestFakeKeyEvent(x, escape, true, new NativeLong(0));
				X11.XTest.INSTANCE.XTestFakeKeyEvent(x, escape, false, new NativeLong(0));
				X11.INSTANCE.XCloseDisplay(x);
			}
		});
		return asked;
	}

	private Shell open() {
		controller.startSession(null);
		return shell("Welcome to NortaNia");
	}

	private Shell shell(String title) {
		while (display.readAndDispatch()) {
		}
		for (Shell shell : display.getShells())
			if (!shell.isDisposed() && shell.getText().trim().equals(title))
				return shell;
		return null;
	}

	private void click(Composite parent, String text) {
		find(parent, text).notifyListeners(SWT.Selection, null);
		while (display.readAndDispatch()) {
		}
	}

	static Button find(Composite parent, String text) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Button && ((Button)child).getText().replace("&", "").equals(text))
				return (Button)child;
			if (child instanceof Composite && find((Composite)child, text) != null)
				return find((Composite)child, text);
		}
		return null;
	}

	private static List<Text> texts(Composite parent, List<Text> found) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Text)
				found.add((Text)child);
			else if (child instanceof Composite)
				texts((Composite)child, found);
		}
		return found;
	}
}
