package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.miratra.app.gui.MainWindow;

/**
 * Customize key bindings (job 28) through Window > Customize... of a folder compare window: the
 * table of the window's commands, assigning and clearing a key stroke, the conflict question
 * answered with its buttons, and the bindings kept in accelerators.xml and given to the menus.
 */
public class KeyBindingTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Display display = Display.getDefault();
	private AppFolders folders;
	private Shell window;
	private Shell dialog;
	private Table table;
	private Text field;

	@Before
	public void setUp() throws Exception
	{
		if (SplashScreen.getFilesImage() == null)
			SplashScreen.loadImages();
		File settings = folder.newFolder("settings");
		folders = AppFolders.create(settings, settings, settings);
		AppController controller = FileCompareWindowTest.controller(display, settings);
		OpenParams params = new OpenParams(folder.newFolder("left"), folder.newFolder("right"), controller.getConfig().getSettings().getDirectoryCompare().getDefaultProfileSettings());
		window = DirectoryCompareWindow.open(controller, params).getShell();
		DirectoryCompareWindowTest.menuItem(window, "Window", "Customize").notifyListeners(SWT.Selection, new Event());
		dialog = shell("Customize");
		table = (Table) DirectoryCompareWindowTest.controls(dialog, Table.class, new ArrayList<Control>()).get(0);
		field = (Text) DirectoryCompareWindowTest.controls(dialog, Text.class, new ArrayList<Control>()).get(0);
	}

	@After
	public void tearDown()
	{
		for (Shell shell : display.getShells())
			shell.dispose();
	}

	private Shell shell(String title)
	{
		while (display.readAndDispatch())
		{
		}
		for (Shell shell : display.getShells())
			if (!shell.isDisposed() && shell.getText().equals(title))
				return shell;
		throw new AssertionError(title);
	}

	private TableItem row(String label)
	{
		for (TableItem row : table.getItems())
			if (row.getText(0).equals(label))
				return row;
		throw new AssertionError(label);
	}

	/** Selects the command's row as a click does. */
	private void select(String label)
	{
		table.setSelection(row(label));
		table.notifyListeners(SWT.Selection, new Event());
	}

	/** Presses a key in the accelerator field. */
	private void type(int modifiers, int key)
	{
		Event event = new Event();
		event.stateMask = modifiers;
		event.keyCode = key;
		field.notifyListeners(SWT.KeyDown, event);
	}

	private void click(Shell shell, String button)
	{
		WelcomeWindowTest.find(shell, button).notifyListeners(SWT.Selection, new Event());
		while (display.readAndDispatch())
		{
		}
	}

	private boolean showsConflict()
	{
		for (Control label : DirectoryCompareWindowTest.controls(dialog, Label.class, new ArrayList<Control>()))
			if (((Label) label).getText().startsWith("The accelerator "))
				return true;
		return false;
	}

	@Test
	public void assignedAndClearedKeysReachTheMenusAndAcceleratorsXml()
	{
		select("Window | Lock Window");
		type(0, SWT.F6);
		click(dialog, "Assign");
		select("Window | Full Screen");
		click(dialog, "Clear");
		click(dialog, "Assign");
		click(dialog, "OK");
		assertTrue(dialog.isDisposed());

		// the menu item shows the key and answers to it
		MenuItem lock = DirectoryCompareWindowTest.menuItem(window, "Window", "Lock Window");
		assertEquals("Lock Window\tF6", lock.getText().replace("&", ""));
		assertEquals(SWT.F6, lock.getAccelerator());
		MenuItem fullScreen = DirectoryCompareWindowTest.menuItem(window, "Window", "Full Screen");
		assertEquals(0, fullScreen.getAccelerator());
		// an empty key part, else GTK still shows F11
		assertEquals("Full Screen\t", fullScreen.getText().replace("&", ""));

		// saved at once: the next start reads both, the cleared key as none
		KeyStrokeMapping read = new AppConfig(new HashSet(), folders).getAccelerators().getDirectoryCompareAccelerators();
		assertEquals(KeyStroke.getInstance(0, SWT.F6), read.getKeyStroke(MainWindow.lockCommand));
		assertTrue(read.contains(MainWindow.fullScreenCommand));
		assertNull(read.getKeyStroke(MainWindow.fullScreenCommand));
	}

	/**
	 * Double click on a command that has a key: the field holds that key selected, so the keys
	 * pressed next replace it (a field with a whole stroke takes no more keys).
	 */
	@Test
	public void doubleClickedKeyIsSelectedForReplacing()
	{
		select("Window | Full Screen");
		table.notifyListeners(SWT.MouseDoubleClick, new Event());
		assertEquals("F11", field.getText());
		assertEquals(field.getText().length(), field.getSelectionCount());
	}

	/**
	 * Typing on the table opens the search field; the command whose name starts with its text is
	 * selected.
	 */
	@Test
	public void typingFindsACommand()
	{
		Event key = new Event();
		key.character = 'w';
		table.notifyListeners(SWT.KeyDown, key);
		Text search = (Text) dialog.getShells()[0].getChildren()[1];
		assertEquals("w", search.getText());
		search.setText("window | l");
		assertEquals("Window | Lock Window", table.getSelection()[0].getText(0));
	}

	/**
	 * A key that another command holds brings the question: Cancel changes nothing, Keep Both
	 * gives it to both and the dialog shows the conflict, Remove takes it from the others.
	 */
	@Test
	public void conflictIsAskedAndItsAnswersKeepOrRemoveTheOtherBinding()
	{
		String closeKey = row("File | Close Window").getText(1);
		select("Window | Lock Window");
		type(SWT.MOD1, 'w');
		click(dialog, "Assign");
		click(shell("Customize Accelerators"), "Cancel");
		assertEquals("", row("Window | Lock Window").getText(1));

		click(dialog, "Assign");
		click(shell("Customize Accelerators"), "Keep Both");
		assertEquals(closeKey, row("Window | Lock Window").getText(1));
		assertEquals(closeKey, row("File | Close Window").getText(1));
		assertTrue(showsConflict());

		select("View | Refresh");
		type(SWT.MOD1, 'w');
		click(dialog, "Assign");
		click(shell("Customize Accelerators"), "Remove");
		assertEquals(closeKey, row("View | Refresh").getText(1));
		assertEquals("", row("Window | Lock Window").getText(1));
		assertEquals("", row("File | Close Window").getText(1));
		assertFalse(showsConflict());
	}

	/** A dialog owner whose dialogs open over the given shell; it tracks nothing. */
	static DialogOwner owner(final Shell shell)
	{
		return new DialogOwner()
		{
			public Shell getShell()
			{
				return shell;
			}

			public boolean attach(Dialog2 dialog)
			{
				return true;
			}

			public void detach(Dialog2 dialog)
			{
			}
		};
	}
}
