/*
 * Drives the 3-way merge window through AppController on a display made by Gui. One test merges
 * three files and checks the window title, the conflict count and what File > Save writes into the
 * merge file. The other opens the empty merge window, fills its New 3-Way Merge dialog with an
 * encoding name that contains a space, and waits for the merge window to open. Windows are found
 * by their titles. The helpers dispatch events while they wait, because dialogs and labels change
 * only as events are handled.
 */
package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.miratra.app.gui.Gui;

/**
 * The 3-way merge window under Xvfb, opened as the command line opens it (AppController's
 * mergeFiles, through FileMerge): merges the two files over the merge file, shows the conflict
 * count and saves the result into the merge file by File > Save.
 */
public class FileMergeWindowTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Display display;

	@Before
	public void setUp() {
		// A new display for each test, disposed in tearDown.
		display = Gui.createDisplay("test");
	}

	@After
	public void tearDown() {
		// Shells are disposed before Gui.finish, and the display is disposed last, so no window
		// from one test is left for the next.
		for (Shell shell : display.getShells())
			shell.dispose();
		Gui.finish();
		display.dispose();
	}

	@Test
	public void mergesShowsTheConflictAndSavesToTheMergeFile() throws Exception {
		// Against merged (a b c d), left changes b to B and d to L, and right changes d to R and
		// adds e. So B merges cleanly and the tail conflicts.
		File left = write("left.txt", "a\nB\nc\nL\n");
		File right = write("right.txt", "a\nb\nc\nR\ne\n");
		File merged = write("merged.txt", "a\nb\nc\nd\n");
		File settings = folder.newFolder();
		AppController controller = FileCompareWindowTest.controller(display, settings);
		controller.mergeFiles(left, CompareParams.defaults(), right, CompareParams.defaults(), merged, CompareParams.defaults());
		// Keeps the shell whose title names all three files, or null when none has it.
		Shell window = null;
		for (Shell shell : display.getShells())
			if (shell.getText().equals("left.txt - right.txt - merged.txt - 3-Way Merge"))
				window = shell;
		assertTrue(window != null);
		assertTrue(shows(window, "1 conflict."));
		// File > Save
		window.getMenuBar().getItem(0).getMenu().getItem(0).notifyListeners(SWT.Selection, new Event());
		// B comes from left without markers. The conflict block shows left's L above the separator
		// and right's R and e below it, with each marker naming its file.
		assertEquals("a\nB\nc\n<<<<<<< left.txt\nL\n=======\nR\ne\n>>>>>>> right.txt\n", new String(Files.readAllBytes(merged.toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * File > New 3-Way Merge... with an encoding name that no charset can have (an inner space)
	 * merges as Auto.
	 */
	@Test
	public void anIllegalEncodingNameMergesAsAuto() throws Exception {
		File left = write("left.txt", "a\nB\n");
		File right = write("right.txt", "a\nb\nc\n");
		File merged = write("merged.txt", "a\nb\n");
		AppController controller = FileCompareWindowTest.controller(display, folder.newFolder());
		// With null files, the merge window opens empty, and getShells()[0] is taken to be that
		// window.
		controller.mergeFiles(null, CompareParams.defaults(), null, CompareParams.defaults(), null, CompareParams.defaults());
		Shell window = display.getShells()[0];
		DirectoryCompareWindowTest.menuItem(window, "File", "New 3-Way Merge").notifyListeners(SWT.Selection, new Event());
		// Runs queued events until none are left, so that the dialog opened by the menu item
		// exists before it is read.
		while (display.readAndDispatch()) {
		}
		Shell dialog = window.getShells()[0];
		List<Control> texts = DirectoryCompareWindowTest.controls(dialog, Text.class, new ArrayList<Control>());
		((Text) texts.get(0)).setText(left.getPath());
		((Text) texts.get(1)).setText(right.getPath());
		((Text) texts.get(2)).setText(merged.getPath());
		((Combo) DirectoryCompareWindowTest.controls(dialog, Combo.class, new ArrayList<Control>()).get(2)).setText("UTF 8");
		// The mnemonic & is dropped before comparing, so the button labelled Merge is found
		// whatever its text marks.
		Button merge = (Button) DirectoryCompareWindowTest.controls(dialog, Button.class, new ArrayList<Control>()).stream()
				.filter(button -> ((Button) button).getText().replace("&", "").equals("Merge")).findFirst().get();
		// Merge is pressed only once the dialog has enabled it after the texts were filled in.
		FileCompareWindowTest.waitFor(display, () -> merge.isEnabled());
		merge.notifyListeners(SWT.Selection, new Event());
		// The test passes once the window titled with the three names opens, so the name with a
		// space does not stop the merge.
		FileCompareWindowTest.waitFor(display, () -> Arrays.stream(display.getShells()).anyMatch(shell -> shell.getText().equals("left.txt - right.txt - merged.txt - 3-Way Merge")));
	}

	/**
	 * Whether a label inside parent shows text within a few seconds (the status line shows its
	 * value after a delay).
	 */
	private boolean shows(Composite parent, String text) throws InterruptedException {
		// Polls for up to 5000 ms. When no event is waiting it sleeps 10 ms instead of spinning.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
			if (labels(parent).contains(text))
				return true;
			if (!display.readAndDispatch())
				Thread.sleep(10);
		}
		return false;
	}

	/**
	 * Collects the texts of all Labels below parent, depth first, and descends into every
	 * Composite child.
	 */
	private static List<String> labels(Composite parent) {
		List<String> texts = new ArrayList<String>();
		for (Control child : parent.getChildren()) {
			if (child instanceof Label)
				texts.add(((Label) child).getText());
			if (child instanceof Composite)
				texts.addAll(labels((Composite) child));
		}
		return texts;
	}

	/**
	 * Named files under the root, because the window title and the conflict markers show these
	 * names.
	 */
	private File write(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}
}
