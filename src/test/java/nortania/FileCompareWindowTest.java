package nortania;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.miratra.app.gui.Gui;

/**
 * The file compare window under Xvfb, one test per job: compare, next and previous change, take,
 * edit, save, compare options, binary sides. The editor features are in CompareEditorTest.
 */
public class FileCompareWindowTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Display display;
	private AppController controller;
	private FileCompareFrame frame;

	@Before
	public void setUp() throws Exception {
		display = Gui.createDisplay("test");
		controller = controller(display, folder.newFolder());
	}

	@After
	public void tearDown() {
		if (frame != null && !frame.getShell().isDisposed())
			frame.getShell().dispose();
		Gui.finish();
		display.dispose();
	}

	/** Job 7: both files side by side, editable, the changes coloured by kind, spans and bands. */
	@Test
	public void showsBothFilesSideBySideWithColouredChanges() throws Exception {
		open("a\nold line\nb\ngone\nc\n", "a\nnew line\nb\nc\nadded\n");
		DiffPanel panel = frame.getView();
		assertEquals(3, countChanges(panel));
		int leftX = panel.leftPane.toDisplay(0, 0).x;
		int connectorX = panel.getContentComposite().toDisplay(0, 0).x;
		assertTrue(leftX < connectorX && connectorX < panel.rightPane.toDisplay(0, 0).x);
		assertEquals(panel.leftPane.toDisplay(0, 0).y, panel.rightPane.toDisplay(0, 0).y);
		assertTrue(panel.leftPane.getTextWidget().getEditable() && panel.rightPane.getTextWidget().getEditable());

		ColorScheme colors = panel.getSettings();
		StyledText left = panel.leftPane.getTextWidget();
		StyledText right = panel.rightPane.getTextWidget();
		assertEquals(colors.getRemovedColor(), left.getBackground());
		assertEquals(colors.getRemovedColor(), left.getLineBackground(0));
		// lines only on the left and lines only on the right, in the colours the connector uses
		assertEquals(colors.getBorderColor(), left.getLineBackground(3));
		assertEquals(colors.getSeparatorColor(), right.getLineBackground(4));
		assertFalse(colors.getBorderColor().equals(colors.getSeparatorColor()));
		// a modified line shows its changed characters
		assertFalse(panel.leftPane.getColorizer().getRanges(1, panel.leftPane).isEmpty());
		assertEquals(3, panel.getContentComposite().bands.size());
	}

	/** Job 7 as the command line reaches it: a folder and a file compare the file of that name. */
	@Test
	public void comparesAFolderWithAFile() throws Exception {
		File dir = folder.newFolder();
		File leftDir = new File(dir, "l");
		leftDir.mkdir();
		Files.write(new File(leftDir, "c&d.txt").toPath(), "x\ny\n".getBytes(StandardCharsets.UTF_8));
		File right = new File(dir, "c&d.txt");
		Files.write(right.toPath(), "x\nz\n".getBytes(StandardCharsets.UTF_8));
		controller.compareFolders(leftDir, CompareParams.defaults(), right, CompareParams.defaults(), null, ProgressListener.NONE);
		Shell shell = null;
		for (Shell candidate : display.getShells())
			if (candidate.getText().equals("c&d.txt - c&d.txt - File Compare"))
				shell = candidate;
		final Shell window = shell;
		assertTrue(window != null);
		waitFor(() -> texts(window, new ArrayList<String>()).containsAll(java.util.Arrays.asList("x\ny", "x\nz")));
		// the pane headers show the paths whole, '&' included
		assertTrue(labels(window, new ArrayList<String>()).contains(right.getPath().replace("&", "&&")));
		window.dispose();
	}

	/**
	 * Job 8: a long compare opens at its first change; next and previous follow the caret, and the
	 * panes scroll together with the matching lines side by side.
	 */
	@Test
	public void opensAtTheFirstChangeAndMovesBetweenChanges() throws Exception {
		StringBuilder left = new StringBuilder();
		StringBuilder right = new StringBuilder();
		for (int i = 0; i < 200; i++) {
			left.append("line ").append(i).append('\n');
			right.append(i == 60 ? "new\nnew\nnew\nnew\n" : "").append(i == 100 || i == 150 ? "changed" : "line " + i).append('\n');
		}
		open(left.toString(), right.toString());
		DiffPanel panel = frame.getView();
		DiffViewBase pane = panel.leftPane;
		assertEquals(60, pane.getCaretLine());
		assertTrue(pane.getTopPixel() > 0);
		BaseAction next = menu("Next Change");
		BaseAction previous = menu("Previous Change");
		next.invoke();
		assertEquals(100, pane.getCaretLine());
		assertTrue(pane.getTopPixel() > 0);
		assertEquals(pane.getTopPixel() + 4 * pane.getLineHeight(), panel.rightPane.getTopPixel());
		next.invoke();
		assertEquals(150, pane.getCaretLine());
		assertFalse(next.isEnabled());
		previous.invoke();
		assertEquals(100, pane.getCaretLine());
		pane.getTextWidget().setCaretOffset(0);
		assertFalse(previous.isEnabled());
		assertTrue(next.isEnabled());

		// the status bar's caret position is shown whole however long it grows
		pane.setFocus();
		pane.getTextWidget().insert(new String(new char[3000]).replace('\0', 'x'));
		pane.getTextWidget().setCaretOffset(3000);
		int shown = 0;
		for (Control child : frame.getShell().getChildren())
			if (child instanceof Composite)
				for (Control label : ((Composite) child).getChildren())
					if (label instanceof org.eclipse.swt.widgets.Label && ((org.eclipse.swt.widgets.Label) label).getText().equals("1:3001")
						&& label.getSize().x >= label.computeSize(SWT.DEFAULT, SWT.DEFAULT).x)
						shown++;
		assertEquals(1, shown);
	}

	/** Job 9: a take by the menu and by the connector; the caret moves on to the next change. */
	@Test
	public void takesChangesBothWaysAndFocusesTheNext() throws Exception {
		open("a\nb\nc\nd\ne\n", "a\nB\nc\nD\ne\n");
		DiffPanel panel = frame.getView();
		assertEquals(1, panel.leftPane.getCaretLine());
		menu("Take Left").invoke();
		assertEquals("b", panel.rightPane.getLine(1));
		assertEquals(3, panel.leftPane.getCaretLine());

		// the right one's « patch on the connector
		DiffConnectorCanvas connector = panel.getContentComposite();
		waitFor(() -> !connector.hitAreas.isEmpty());
		clickRightPatch(connector);
		assertEquals("D", panel.leftPane.getLine(3));
		waitFor(() -> countChanges(panel) == 0);

		// into an empty file
		frame.getShell().dispose();
		open("", "a\nb\n");
		DiffConnectorCanvas intoEmpty = frame.getView().getContentComposite();
		waitFor(() -> !intoEmpty.hitAreas.isEmpty());
		clickRightPatch(intoEmpty);
		assertEquals("a\nb", frame.getView().leftPane.getTextWidget().getText());
	}

	/** Job 10: in a new comparison both panes are typed into; the compare follows, undo and redo. */
	@Test
	public void editsAreComparedAgainAndUndone() throws Exception {
		frame = FileCompareFrame.open(controller, null, CompareParams.defaults(), null, CompareParams.defaults());
		DiffPanel panel = frame.getView();
		waitFor(() -> !frame.isBusy() && panel.leftPane.getSelectionMode() == SelectionUnit.CHARACTERS);
		StyledText left = panel.leftPane.getTextWidget();
		left.insert("one\ntwo\n");
		panel.rightPane.getTextWidget().insert("one\n");
		waitFor(() -> countChanges(panel) == 1);
		assertEquals(ChangeKind.REMOVED, firstChange(panel).getKind());

		left.setSelection(0, 4);
		menu("Cut").invoke();
		left.setCaretOffset(left.getCharCount());
		menu("Paste").invoke();
		assertEquals("two\none\n", left.getText());
		menu("Undo").invoke();
		menu("Undo").invoke();
		assertEquals("one\ntwo\n", left.getText());
		menu("Redo").invoke();
		assertEquals("two\n", left.getText());
		waitFor(() -> firstChange(panel).getKind() == ChangeKind.MODIFIED);
		assertFalse(frame.isModified());
		// Typing over every line while the caret stands on a later one
		left.setText("1\n2\n3\n4\n");
		left.setSelection(0, left.getCharCount());
		left.insert("x");
		waitFor(() -> firstChange(panel).getKind() == ChangeKind.MODIFIED && left.getText().equals("x"));
	}

	/** Job 11: the saved sides keep their encoding, byte order mark and line separators. */
	@Test
	public void savesEachSideInItsEncoding() throws Exception {
		File dir = folder.newFolder();
		File left = new File(dir, "left.txt");
		File right = new File(dir, "right.txt");
		Files.write(left.toPath(), concat(new byte[] { (byte) 0xFF, (byte) 0xFE }, "a\r\nb\r\n".getBytes(StandardCharsets.UTF_16LE)));
		Files.write(right.toPath(), "a\nc\u00e4\n".getBytes(StandardCharsets.UTF_8));
		open(left, right);
		menu("Take Right").invoke();
		menu("Save").invoke();
		assertFalse(frame.isModified());
		assertEquals("a\nc\u00e4\n", new String(Files.readAllBytes(right.toPath()), StandardCharsets.UTF_8));
		assertArrayEquals(concat(new byte[] { (byte) 0xFF, (byte) 0xFE }, "a\r\nc\u00e4\r\n".getBytes(StandardCharsets.UTF_16LE)), Files.readAllBytes(left.toPath()));
	}

	/** Job 12: the ignore options change the result; a moved block is joined with its new place. */
	@Test
	public void optionsChangeTheResultAndMovesAreJoined() throws Exception {
		open("a b\nFoo\nk\n\nl\nm1\nm2\nx\ny\nz\n", "a  b\nfoo\nk\nl\nx\ny\nz\nm1\nm2\n");
		DiffPanel panel = frame.getView();
		assertEquals(4, countChanges(panel));
		menu("Ignore Whitespace").invoke();
		assertEquals(4, countChanges(panel));
		menu("Ignore Case").invoke();
		assertEquals(3, countChanges(panel));
		menu("Ignore Blank Lines").invoke();
		assertEquals(2, countChanges(panel));

		Change moved = null;
		for (Object change : panel.diffModel.getLeftChanges())
			if (moved == null && ((Change) change).getPartner() != ((Change) change).getMirror())
				moved = (Change) change;
		assertEquals(5, panel.leftPane.getNavigation().getStartIndex(moved).intValue());
		assertEquals(7, panel.rightPane.getNavigation().getStartIndex(moved.getPartner()).intValue());

		// each item's check mark follows its option, off again included
		MenuItem blankLines = find(frame.getShell().getMenuBar(), "Ignore Blank Lines");
		assertTrue(blankLines.getSelection() && find(frame.getShell().getMenuBar(), "Ignore Case").getSelection());
		menu("Ignore Blank Lines").invoke();
		assertFalse(blankLines.getSelection());
		assertEquals(3, countChanges(panel));
	}

	/** Job 17: a binary side is not compared and cannot be edited. */
	@Test
	public void aBinarySideIsNotCompared() throws Exception {
		File dir = folder.newFolder();
		File left = new File(dir, "left.bin");
		File right = new File(dir, "right.txt");
		Files.write(left.toPath(), new byte[] { 'P', 'K', 3, 4, 0, 0, 1, 2 });
		Files.write(right.toPath(), "text\n".getBytes(StandardCharsets.UTF_8));
		open(left, right);
		DiffPanel panel = frame.getView();
		assertEquals(0, countChanges(panel));
		assertEquals(SelectionUnit.NONE, panel.leftPane.getSelectionMode());
		assertEquals("text", panel.rightPane.getLine(0));
	}

	private File open(String leftText, String rightText) throws Exception {
		File dir = folder.newFolder();
		File left = new File(dir, "left.txt");
		File right = new File(dir, "right.txt");
		Files.write(left.toPath(), leftText.getBytes(StandardCharsets.UTF_8));
		Files.write(right.toPath(), rightText.getBytes(StandardCharsets.UTF_8));
		open(left, right);
		return right;
	}

	/**
	 * The program's services as its start builds them (first-run setup aside), on a settings folder of its own.
	 */
	static AppController controller(Display display, File settings) throws Exception {
		LocalFileSystem fileSystem = LicenseHolder.load(settings, ProductInfo.getInstance());
		fileSystem.initialize(settings);
		AppFolders folders = AppFolders.create(settings, settings, settings);
		AppConfig config = new AppConfig(new HashSet(), folders);
		return new AppController(fileSystem, folders, null, config, NotificationCenter.create(config.getNotifications()), display, new MainWindowHost());
	}

	private void open(File left, File right) throws Exception {
		frame = FileCompareFrame.open(controller, left, CompareParams.defaults(), right, CompareParams.defaults());
		waitFor(() -> !frame.isBusy() && frame.getView().rightPane.getCharCount() > 0);
	}

	/**
	 * The action of the window's menu item with this label.
	 */
	private BaseAction menu(String label) {
		MenuItem item = find(frame.getShell().getMenuBar(), label);
		assertTrue(label, item != null);
		return (BaseAction) item.getData();
	}

	private static MenuItem find(Menu menu, String label) {
		for (MenuItem item : menu.getItems()) {
			if (item.getMenu() != null && find(item.getMenu(), label) != null)
				return find(item.getMenu(), label);
			if (item.getText().replace("&", "").split("\t")[0].equals(label))
				return item;
		}
		return null;
	}

	/**
	 * Presses and releases button 1 on the connector's first patch at its right edge.
	 */
	private void clickRightPatch(DiffConnectorCanvas connector) {
		Point size = connector.getSize();
		for (int y = 0; y < size.y; y++) {
			for (int x = size.x - 1; x >= size.x - 3; x--) {
				boolean hit = false;
				for (Object area : connector.hitAreas)
					hit |= ((ConnectorHitArea) area).containsPoint(x, y);
				if (!hit)
					continue;
				for (int type : new int[] { SWT.MouseDown, SWT.MouseUp }) {
					Event event = new Event();
					event.x = x;
					event.y = y;
					event.button = 1;
					connector.notifyListeners(type, event);
				}
				return;
			}
		}
		throw new AssertionError("no patch");
	}

	private static List<String> labels(Composite parent, List<String> texts) {
		for (Control child : parent.getChildren()) {
			if (child instanceof org.eclipse.swt.widgets.Label)
				texts.add(((org.eclipse.swt.widgets.Label) child).getText());
			else if (child instanceof Composite)
				labels((Composite) child, texts);
		}
		return texts;
	}

	private static List<String> texts(Composite parent, List<String> texts) {
		for (Control child : parent.getChildren()) {
			if (child instanceof StyledText)
				texts.add(((StyledText) child).getText());
			else if (child instanceof Composite)
				texts((Composite) child, texts);
		}
		return texts;
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] result = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	private static Change firstChange(DiffPanel panel) {
		for (Object change : panel.diffModel.getRightChanges())
			if (!((Change) change).getPayload().isIgnored())
				return (Change) change;
		return null;
	}

	private static int countChanges(DiffPanel panel) {
		int count = 0;
		for (Object change : panel.diffModel.getRightChanges()) {
			if (!((Change) change).getPayload().isIgnored())
				count++;
		}
		return count;
	}

	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		waitFor(display, condition);
	}

	/** Runs the event loop until the condition holds (at most 10 s), then until no event is left. */
	static void waitFor(Display display, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (!display.readAndDispatch())
				Thread.sleep(10);
		}
		while (display.readAndDispatch()) {
		}
	}
}
