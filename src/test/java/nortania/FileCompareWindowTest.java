package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.miratra.app.gui.Gui;

/**
 * The file compare window under Xvfb: compare, next change, take, save; and the editor features
 * of its panes: find, replace all, go to line, word completion.
 */
public class FileCompareWindowTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Display display;
	private FileCompareFrame frame;

	@Before
	public void setUp() {
		display = Gui.createDisplay("test");
	}

	@After
	public void tearDown() {
		if (frame != null && !frame.getShell().isDisposed())
			frame.getShell().dispose();
		Gui.finish();
		display.dispose();
	}

	@Test
	public void comparesMovesToTheChangeTakesItAndSaves() throws Exception {
		File right = open("a\nb\nc\n", "a\nB\nc\n");
		DiffPanel panel = frame.getView();
		assertEquals(1, countChanges(panel));

		DiffViewBase left = panel.leftPane;
		left.gotoNext();
		assertEquals(1, left.getCaretLine());

		assertTrue(panel.canMerge(true));
		panel.merge(true);
		assertEquals("b", panel.rightPane.getLine(1));

		frame.save();
		assertEquals("a\nb\nc\n", new String(Files.readAllBytes(right.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void findsForwardBackwardAndWrapsOnConfirmation() throws Exception {
		open("one two\nthree two\nfour\n", "x\n");
		StyledTextView view = frame.getView().leftPane;
		TextFinder finder = new TextFinder("two", false, false);
		Listener listener = new Listener();

		finder.find(view, true, listener);
		assertEquals(4, view.getSelection().x);
		finder.find(view, true, listener);
		assertEquals(14, view.getSelection().x);
		finder.find(view, false, listener);
		assertEquals(4, view.getSelection().x);

		finder.find(view, false, listener);
		assertEquals(Boolean.FALSE, listener.wrapForward);
		assertEquals(14, view.getSelection().x);

		new TextFinder("nowhere", false, false).find(view, true, listener);
		assertTrue(listener.notFound);
	}

	@Test
	public void replacesAll() throws Exception {
		open("one two\nthree TWO\nfour\n", "x\n");
		StyledTextView view = frame.getView().leftPane;
		assertEquals(2, new TextFinder("two", false, false).replaceAll(view, "2"));
		assertEquals("one 2", view.getLine(0));
		assertEquals("three 2", view.getLine(1));
	}

	@Test
	public void goesToALineAndRefusesOneOutOfRange() throws Exception {
		open("a\nb\nc\n", "a\n");
		StyledTextView view = frame.getView().leftPane;
		view.goToLine(2);
		assertEquals(3, view.getCurrentLine());
		view.goToLine(10);
		assertEquals(3, view.getCurrentLine());
	}

	@Test
	public void completesAWordWithTheNearestCandidatesFirst() throws Exception {
		open("x hello help he", "x\n");
		StyledText text = frame.getView().leftPane.getTextWidget();
		text.setCaretOffset(text.getCharCount());
		complete(text);
		assertEquals("x hello help help", text.getText());
		complete(text);
		assertEquals("x hello help hello", text.getText());
	}

	private void complete(StyledText text) {
		Event event = new Event();
		event.widget = text;
		event.keyCode = ' ';
		event.stateMask = SWT.CTRL;
		event.doit = true;
		VerifyEvent verify = new VerifyEvent(event);
		new WordCompletionAction().handle(text, verify, new SmartEditSettings());
		assertFalse(verify.doit);
	}

	private File open(String leftText, String rightText) throws Exception {
		File dir = folder.newFolder();
		File left = new File(dir, "left.txt");
		File right = new File(dir, "right.txt");
		Files.write(left.toPath(), leftText.getBytes(StandardCharsets.UTF_8));
		Files.write(right.toPath(), rightText.getBytes(StandardCharsets.UTF_8));
		AppConfig config = new AppConfig(new HashSet(), AppFolders.create(dir, dir, new File(dir, "settings")));
		frame = new FileCompareFrame(new ConfigSettingsProvider(null, config), config.getSettings().getDefaultTextView(), left, CompareParams.defaults(), right, CompareParams.defaults());
		frame.getShell().open();
		frame.reload();
		waitFor(() -> !frame.isBusy() && frame.getView().leftPane.getCharCount() > 0);
		return right;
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
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (!display.readAndDispatch())
				Thread.sleep(10);
		}
		while (display.readAndDispatch()) {
		}
	}

	private static final class Listener implements SearchListener {
		boolean notFound;
		Boolean wrapForward;

		public void notFound() {
			notFound = true;
		}

		public void confirmWrap(boolean forward, Runnable continuation) {
			wrapForward = forward;
			continuation.run();
		}
	}
}
