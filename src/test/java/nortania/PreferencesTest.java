/*
 * Opens a real file compare window and its settings dialog, edits fields there and presses OK by
 * firing Selection events. It then checks the settings in memory, the open view and a fresh
 * AppConfig read from the same folder. Widgets are found by walking the dialog's control tree in
 * order, either by button text or by position after a label.
 */
package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Preferences, through Window > Preferences... of a file compare window: the values the settings
 * dialog takes from its pages (font, colours, language patterns) are saved to settings.xml and
 * reach the open compare views; an invalid font size is reported and changes nothing.
 */
public class PreferencesTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Display display = Display.getDefault();
	private AppFolders folders;
	private PreferencesState preferences;
	private FileCompareFrame frame;

	@Before
	public void setUp() throws Exception
	{
		// the start names the program, which titles its messages
		new NortaNiaMain(new String[0]);
		File settings = folder.newFolder();
		// All three folders are one directory, so a later AppConfig on these folders reads what
		// the dialog saved.
		folders = AppFolders.create(settings, settings, settings);
		AppController controller = FileCompareWindowTest.controller(display, settings);
		preferences = controller.getConfig().getSettings().getGlobalTextComponent();
		frame = FileCompareFrame.open(controller, null, CompareParams.defaults(), null, CompareParams.defaults());
		// Events are dispatched until the frame stops being busy, sleeping 10 ms whenever the
		// queue is empty so the loop does not spin.
		while (frame.isBusy())
			if (!display.readAndDispatch())
				Thread.sleep(10);
	}

	@After
	public void tearDown()
	{
		for (Shell shell : display.getShells())
			shell.dispose();
	}

	@Test
	public void fontIsSavedAndApplied() throws Exception
	{
		FontSettings font = preferences.getFontModel();
		ColorSettings colors = preferences.getColorScheme();
		// Set before the dialog opens so the dialog starts from (1, 2, 3); the change to (9, 9, 9)
		// made behind the open dialog is expected to be overwritten on OK.
		colors.setAdded(new RGB(1, 2, 3));
		Shell dialog = openPreferences();
		// the dialog shows (1, 2, 3) and gives it back on OK
		colors.setAdded(new RGB(9, 9, 9));
		fontSize(dialog).setText("17");
		// Languages: Edit... changes the entry the table shows; until OK (Cancel) the settings keep theirs
		LanguageEntry shown = null;
		// The first Table in tree order is the language list; its first row's data is the entry
		// being edited.
		for (Control control : controls(dialog, new ArrayList<Control>()))
			if (control instanceof Table && shown == null)
				shown = (LanguageEntry) ((Table) control).getItem(0).getData();
		shown.setPatterns("*.zz9");
		// Editing the shown entry must not reach the live settings before OK.
		assertNull(preferences.getPatterns().create("a.zz9"));
		click(dialog, "OK");
		assertEquals(17, font.getSize());
		assertEquals(new RGB(1, 2, 3), colors.getAdded());
		assertEquals(17, frame.getView().leftPane.textWidget.getFont().getFontData()[0].getHeight());
		// the fill of added lines
		assertEquals(new RGB(1, 2, 3), frame.getView().getSettings().getSeparatorColor().getRGB());
		// A new AppConfig reads from disk, so these checks show the values were saved and not just
		// held in memory.
		PreferencesState read = new AppConfig(new HashSet(), folders).getSettings().getGlobalTextComponent();
		assertEquals(17, read.getFontModel().getSize());
		assertEquals(font.getFamily(), read.getFontModel().getFamily());
		assertEquals(new RGB(1, 2, 3), read.getColorScheme().getAdded());
		assertEquals(shown.getLanguage(), read.getPatterns().create("a.zz9"));
	}

	/**
	 * OK with a size outside 6..40: the message shows over the window once the dialog has closed,
	 * and the window keeps its size.
	 */
	@Test
	public void anInvalidFontSizeIsReportedAndTheSizeKept() throws Exception
	{
		int size = preferences.getFontModel().getSize();
		Shell dialog = openPreferences();
		fontSize(dialog).setText("99");
		click(dialog, "OK");
		assertTrue(dialog.isDisposed());
		boolean shown = false;
		// Every child shell of the frame is searched for a visible label with the message; line
		// breaks in the label are turned into spaces first.
		for (Shell message : frame.getShell().getShells())
			for (Control control : controls(message, new ArrayList<Control>()))
				shown |= message.isVisible() && control instanceof Label
						&& ((Label) control).getText().replace('\n', ' ').equals("The entered font size is not within the range from 6 to 40.");
		assertTrue(shown);
		assertEquals(size, preferences.getFontModel().getSize());
		assertEquals(size, frame.getView().leftPane.textWidget.getFont().getFontData()[0].getHeight());
	}

	private Shell openPreferences()
	{
		// Menu texts are matched with '&' removed, and startsWith lets text follow the title, such
		// as an accelerator.
		for (MenuItem top : frame.getShell().getMenuBar().getItems())
			if (top.getText().replace("&", "").equals("Window"))
				for (MenuItem item : top.getMenu().getItems())
					if (item.getText().replace("&", "").startsWith("Preferences..."))
						item.notifyListeners(SWT.Selection, new Event());
		while (display.readAndDispatch())
		{
		}
		Shell[] dialogs = frame.getShell().getShells();
		// Exactly one child shell, the dialog, must be open.
		assertEquals(1, dialogs.length);
		return dialogs[0];
	}

	/** The field beside the label "Font Size". */
	private static Combo fontSize(Shell dialog)
	{
		List<Control> controls = controls(dialog, new ArrayList<Control>());
		// Relies on the field coming right after its label in tree order; a missing label throws
		// AssertionError.
		for (int i = 0; i < controls.size(); i++)
			if (controls.get(i) instanceof Label && ((Label) controls.get(i)).getText().replace("&", "").equals("Font Size"))
				return (Combo) controls.get(i + 1);
		throw new AssertionError("Font Size");
	}

	private void click(Shell dialog, String text)
	{
		for (Control control : controls(dialog, new ArrayList<Control>()))
			if (control instanceof Button && ((Button) control).getText().replace("&", "").equals(text))
			{
				control.notifyListeners(SWT.Selection, new Event());
				// Pumping lets the dialog handle the press, including closing, before the caller
				// checks.
				while (display.readAndDispatch())
				{
				}
				return;
			}
		throw new AssertionError(text);
	}

	private static List<Control> controls(Composite parent, List<Control> found)
	{
		// Pre-order: each parent is added before its children, which fontSize relies on.
		for (Control child : parent.getChildren())
		{
			found.add(child);
			if (child instanceof Composite)
				controls((Composite) child, found);
		}
		return found;
	}

}
