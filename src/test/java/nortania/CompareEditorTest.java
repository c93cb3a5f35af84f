/*
 * Drives a real compare window rather than calling the editor classes directly. Each test opens a
 * window on two temporary files, and then fires Selection events at menu items and buttons, found
 * by their labels, or KeyDown events at the left pane's text widget. After each action the display
 * queue is drained, so that dialogs open and edits land before the assertions read the pane's
 * selection, text, current line or the status labels. Each test gets its own display, and every
 * shell is disposed afterwards.
 */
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
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.miratra.app.gui.Gui;

/**
 * The editor features of the file compare window, used through its menus, dialogs and keys:
 * find, replace, go to line, the editing keys, highlighting and the view options.
 */
public class CompareEditorTest {
	/**
	 * Each open call takes fresh folders from here, one for the two files and one for the
	 * controller.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Display display;
	/**
	 * The window from the latest open; menu, status and dialog lookups all go through it.
	 */
	private FileCompareFrame frame;
	/**
	 * The default text view settings of the latest controller, read back to check what the
	 * settings dialog stored.
	 */
	private EditorSettings viewSettings;

	@Before
	public void setUp() {
		display = Gui.createDisplay("test");
	}

	@After
	public void tearDown() {
		// Disposes every shell the test left open, dialogs included, before the display itself
		// goes.
		for (Shell shell : display.getShells())
			shell.dispose();
		Gui.finish();
		display.dispose();
	}

	@Test
	public void findsForwardBackwardAndWrapsFromTheEditMenu() throws Exception {
		StyledTextView view = open("txt", "one two\nthree Two\nfour\n");
		menu("Find...");
		Shell dialog = dialog("Find Text");
		find(dialog, Combo.class).get(0).setText("two");
		press(dialog, "OK");
		assertEquals(4, view.getSelection().x);
		assertTrue(status("1:8"));

		menu("Find Next");
		assertEquals(14, view.getSelection().x);
		menu("Find Next");
		// There is no match after 14, so the dialog asks before it wraps back to offset 4; Find
		// Previous from 4 asks in the same way and wraps to 14.
		press(dialog("Find Text"), "Continue from Beginning");
		assertEquals(4, view.getSelection().x);
		menu("Find Previous");
		press(dialog("Find Text"), "Continue from End");
		assertEquals(14, view.getSelection().x);

		menu("Find...");
		dialog = dialog("Find Text");
		find(dialog, Combo.class).get(0).setText("nowhere");
		press(dialog, "OK");
		Shell message = dialog("Find Text");
		assertTrue(find(message, Label.class).stream().anyMatch(label -> label.getText().equals("No (more) occurrences have been found.")));
		press(message, "OK");
		// A failed search leaves the selection where it was.
		assertEquals(14, view.getSelection().x);
	}

	@Test
	public void findsCaseSensitivelyAndTurnsRoundWhenBackward() throws Exception {
		StyledTextView view = open("txt", "Two two TWO\n");
		menu("Find...");
		Shell dialog = dialog("Find Text");
		find(dialog, Combo.class).get(0).setText("TWO");
		button(dialog, "Case sensitive").setSelection(true);
		press(dialog, "OK");
		// With case sensitivity on, only the last word, at offset 8, matches.
		assertEquals(8, view.getSelection().x);

		// "Backward" turns the directions round: OK searches towards the start, Find Previous towards the end
		menu("Find...");
		dialog = dialog("Find Text");
		find(dialog, Combo.class).get(0).setText("two");
		button(dialog, "Case sensitive").setSelection(false);
		button(dialog, "Backward").setSelection(true);
		press(dialog, "OK");
		// Searching backward from the match at 8 finds "two" at 4 before "Two" at 0.
		assertEquals(4, view.getSelection().x);
		menu("Find Previous");
		// Find Previous now searches forward, so it finds "TWO" at 8 again, since case is ignored.
		assertEquals(8, view.getSelection().x);
	}

	@Test
	public void findNextLeavesTheViewWhereItIsWhenTheMatchIsInView() throws Exception {
		// 300 'a' characters: the array's null characters are each replaced.
		String a = new String(new char[300]).replace('\0', 'a');
		StyledTextView view = open("txt", a + " two\n" + a.substring(20) + " two\n");
		menu("Find...");
		find(dialog("Find Text"), Combo.class).get(0).setText("two");
		press(dialog("Find Text"), "OK");
		int pixel = view.getTextWidget().getHorizontalPixel();
		// The first match, at column 301, lies past the visible width, so finding it scrolls the
		// view horizontally.
		assertTrue(pixel > 0);
		menu("Find Next");
		assertEquals(305 + 281, view.getSelection().x);
		// The second match sits at nearly the same column and is already in view, so the
		// horizontal scroll stays.
		assertEquals(pixel, view.getTextWidget().getHorizontalPixel());
	}

	@Test
	public void replacesOneThenAllFromTheReplaceDialog() throws Exception {
		StyledTextView view = open("txt", "one two\nthree TWO\nfour two\n");
		menu("Replace...");
		Shell dialog = dialog("Replace Text");
		List<Combo> fields = find(dialog, Combo.class);
		fields.get(0).setText("two");
		fields.get(1).setText("2");
		press(dialog, "Find");
		assertEquals(4, view.getSelection().x);
		// Replace/Find replaces the selected "two" with "2", then selects the next match, "TWO",
		// ignoring case.
		press(dialog, "Replace/Find");
		assertEquals("one 2", view.getLine(0));
		assertEquals("TWO", view.getSelectionText());
		press(dialog, "Replace All");
		assertEquals("three 2", view.getLine(1));
		assertEquals("four 2", view.getLine(2));
		// Replace All changes the two matches that remain; the third label of the dialog reports
		// the count.
		assertEquals("2 occurrences replaced.", find(dialog, Label.class).get(2).getText());
	}

	@Test
	public void goesToTheLineTypedAndRefusesAnEmptyOrOutOfRangeOne() throws Exception {
		StyledTextView view = open("txt", "a\nb\nc\nd\n");
		menu("Go to Line...");
		Shell dialog = dialog("Go to Line");
		Text field = find(dialog, Text.class).get(0);
		// The field opens with all of its text selected.
		assertEquals(field.getText(), field.getSelectionText());
		field.setText("");
		assertFalse(button(dialog, "OK").isEnabled());
		field.setText("0");
		assertFalse(button(dialog, "OK").isEnabled());
		field.setText("3");
		press(dialog, "OK");
		assertEquals(3, view.getCurrentLine());
		assertTrue(status("3:1"));

		menu("Go to Line...");
		dialog = dialog("Go to Line");
		find(dialog, Text.class).get(0).setText("99");
		press(dialog, "OK");
		// A line past the end of the text leaves the current line unchanged.
		assertEquals(3, view.getCurrentLine());
	}

	@Test
	public void editingKeysIndentCompleteDuplicateAndDelete() throws Exception {
		StyledText text = open("txt", "one\n\tindented\n").getTextWidget();
		text.setCaretOffset(text.getOffsetAtLine(1) + text.getLine(1).length());
		// Enter at the end of "\tindented" starts the new line with the same tab.
		key(text, 0, SWT.CR, '\r');
		assertEquals("\t", text.getLine(2));
		text.insert("in");
		// insert does not move the caret, so the caret is put after the two inserted characters
		// before completing.
		text.setCaretOffset(text.getCaretOffset() + 2);
		key(text, SWT.CTRL, ' ', ' ');
		assertEquals("one\n\tindented\n\tindented", text.getText());

		text.setCaretOffset(text.getOffsetAtLine(2) + 5);
		key(text, 0, SWT.HOME, '\0');
		// The first Home stops after the leading tab; the second goes on to the start of the line.
		assertEquals(text.getOffsetAtLine(2) + 1, text.getCaretOffset());
		key(text, 0, SWT.HOME, '\0');
		assertEquals(text.getOffsetAtLine(2), text.getCaretOffset());

		text.setSelection(0);
		key(text, SWT.MOD1, 'd', 'd');
		// MOD1+D duplicates the caret's line.
		assertEquals("one\none\n\tindented\n\tindented", text.getText());
		text.setSelection(0);
		key(text, SWT.MOD1, 'y', 'y');
		// Each MOD1+Y deletes the caret's line, so two presses remove both "one" lines.
		key(text, SWT.MOD1, 'y', 'y');
		assertEquals("\tindented\n\tindented", text.getText());

		text.setSelection(0, text.getCharCount());
		key(text, 0, SWT.TAB, '\t');
		// Tab with the whole text selected indents every selected line.
		assertEquals("\t\tindented\n\t\tindented", text.getText());
		Event traverse = new Event();
		traverse.detail = SWT.TRAVERSE_TAB_PREVIOUS;
		traverse.doit = true;
		text.notifyListeners(SWT.Traverse, traverse);
		// The Shift+Tab traversal is cancelled, so focus stays in the text and the key can reach
		// the unindent action.
		assertFalse(traverse.doit);
		key(text, SWT.SHIFT, SWT.TAB, '\t');
		// Shift+Tab takes one leading tab from each selected line.
		assertEquals("\tindented\n\tindented", text.getText());
	}

	@Test
	public void completesWithTheNearestWordFirstThenTheOthers() throws Exception {
		StyledText text = open("txt", "help hello he").getTextWidget();
		text.setCaretOffset(13);
		key(text, SWT.CTRL, ' ', ' ');
		// From the prefix "he", the nearer word "hello" is offered first; a second press replaces
		// it with "help".
		assertEquals("help hello hello", text.getText());
		key(text, SWT.CTRL, ' ', ' ');
		assertEquals("help hello help", text.getText());
		// the prefix itself is no candidate
		text.setText("beta al");
		text.setCaretOffset(7);
		key(text, SWT.CTRL, ' ', ' ');
		assertEquals("beta al", text.getText());
		// a word at the very end of the text, whose rest is shorter than the prefix
		text.setText("wor world");
		// "world" ends the text, and only two characters follow its prefix "wor" there, yet it is
		// still completed.
		text.setCaretOffset(3);
		key(text, SWT.CTRL, ' ', ' ');
		assertEquals("world world", text.getText());
	}

	@Test
	public void highlightsAJavaFileAndLeavesATextFilePlain() throws Exception {
		// Left is .java and right is .txt. Offset 0 is in "class", and offset 21 is the opening
		// quote of "x".
		SyntaxHighlighter java = open("java", "txt", "class A { String s = \"x\"; }\n").getLineSource();
		assertEquals(SyntaxStyle.KEYWORD, java.getStyle(0, 0));
		assertEquals(SyntaxStyle.STRING, java.getStyle(0, 21));
		// The plain-text right pane has no highlighter.
		assertNull(frame.getView().rightPane.getLineSource());
		assertNull(open("txt", "class A { }\n").getLineSource());
	}

	@Test
	public void viewSettingsChangeTabSizeWhitespaceMarksAndLineNumbers() throws Exception {
		StyledTextView view = open("txt", "a\tb\n");
		menu("Text View Settings...");
		Shell dialog = dialog("Text View Settings");
		// The first scale sets the tab size.
		find(dialog, Scale.class).get(0).setSelection(8);
		button(dialog, "Show whitespaces").setSelection(true);
		button(dialog, "Show line numbers").setSelection(true);
		press(dialog, "OK");
		// The dialog's choices reach the widget, the view and the stored default settings.
		assertEquals(8, view.getTextWidget().getTabs());
		assertTrue(view.getLineHighlight());
		assertTrue(view.getContentPanel().getVisible());
		assertEquals(8, viewSettings.getTabSize());
	}

	private StyledTextView open(String extension, String leftText) throws Exception {
		return open(extension, extension, leftText);
	}

	private StyledTextView open(String extension, String rightExtension, String leftText) throws Exception {
		File dir = folder.newFolder();
		File left = new File(dir, "left." + extension);
		File right = new File(dir, "right." + rightExtension);
		Files.write(left.toPath(), leftText.getBytes(StandardCharsets.UTF_8));
		// The right file always holds a single line; the tests work only on the left pane.
		Files.write(right.toPath(), "x\n".getBytes(StandardCharsets.UTF_8));
		AppController controller = FileCompareWindowTest.controller(display, folder.newFolder());
		viewSettings = controller.getConfig().getSettings().getDefaultTextView();
		frame = FileCompareFrame.open(controller, left, CompareParams.defaults(), right, CompareParams.defaults());
		// The tests need the loaded text in place, so this waits until the window is no longer
		// busy and the left pane has text.
		waitFor(() -> !frame.isBusy() && frame.getView().leftPane.getCharCount() > 0);
		return frame.getView().leftPane;
	}

	private void menu(String label) {
		MenuItem item = menuItem(frame.getShell().getMenuBar(), label);
		assertNotNull(label, item);
		// Fires the item's Selection event directly, then drains the queue so that any dialog it
		// opens is ready.
		item.notifyListeners(SWT.Selection, new Event());
		flush();
	}

	private boolean status(String position) {
		// True if any label in the window shows exactly this text, such as a line:column position.
		return find(frame.getShell(), Label.class).stream().anyMatch(label -> label.getText().equals(position));
	}

	private static MenuItem menuItem(Menu menu, String label) {
		for (MenuItem item : menu.getItems()) {
			// Submenus are searched depth first, and the first item found wins.
			if (item.getMenu() != null) {
				MenuItem found = menuItem(item.getMenu(), label);
				if (found != null)
					return found;
			}
			else if (item.getText().replace("&", "").split("\t")[0].equals(label))
				return item;
		}
		return null;
	}

	private Shell dialog(String title) {
		for (Shell shell : display.getShells()) {
			// Takes the first visible, undisposed shell with this title other than the compare
			// window.
			if (shell != frame.getShell() && !shell.isDisposed() && shell.isVisible() && title.equals(shell.getText())) {
				shell.setData(title);
				return shell;
			}
		}
		throw new AssertionError("no dialog " + title);
	}

	private void press(Shell dialog, String label) {
		Button button = button(dialog, label);
		// Pressing a disabled button fails the test, so every press also checks that the button is
		// enabled.
		assertTrue(label, button.isEnabled());
		button.notifyListeners(SWT.Selection, new Event());
		flush();
	}

	private static Button button(Shell dialog, String label) {
		for (Button button : find(dialog, Button.class)) {
			if (button.getText().replace("&", "").equals(label))
				return button;
		}
		throw new AssertionError("no button " + label);
	}

	/**
	 * Each matching child comes before its descendants, so the list follows the widget tree in
	 * order; tests pick fields by this index.
	 */
	private static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Composite)
				found.addAll(find((Composite) child, type));
		}
		return found;
	}

	/**
	 * Sends KeyDown straight to the widget's listeners, with doit set so that handlers which test
	 * it will act.
	 */
	private void key(StyledText text, int stateMask, int keyCode, char character) {
		Event event = new Event();
		event.keyCode = keyCode;
		event.stateMask = stateMask;
		event.character = character;
		event.doit = true;
		text.notifyListeners(SWT.KeyDown, event);
	}

	private void flush() {
		// readAndDispatch returns false once no event is waiting, which ends the loop.
		while (display.readAndDispatch()) {
		}
	}

	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The waiting itself is done by FileCompareWindowTest.waitFor on this display.
		FileCompareWindowTest.waitFor(display, condition);
	}
}
