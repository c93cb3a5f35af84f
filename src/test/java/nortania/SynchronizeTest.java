package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The synchronize planner's checkpoint rules, and a synchronization on real folders through the
 * folder window of a saved profile.
 */
public class SynchronizeTest
{
	private static final long CHECKPOINT = 1500000000000L;
	private static final long BEFORE = CHECKPOINT - 60000;
	private static final long AFTER = CHECKPOINT + 60000;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File left;
	private File right;
	private final Display display = Display.getDefault();
	private Profile profile;

	@Before
	public void setUp() throws Exception
	{
		left = tmp.newFolder("left");
		right = tmp.newFolder("right");
		if (SplashScreen.getFilesImage() == null)
		{
			SplashScreen.loadImages();
		}
	}

	@After
	public void tearDown()
	{
		for (Shell shell : display.getShells())
		{
			shell.dispose();
		}
	}

	private void file(File root, String name, String text, long time) throws Exception
	{
		File file = new File(root, name);
		FolderScanTest.write(file, text);
		file.setLastModified(time);
	}

	private SyncItem plan(String name, Map<String, FileComparison2> files)
	{
		List items = SynchronizeErrorResult.computeSyncItems(java.util.Collections.singletonList(files.get(name)), new Date(CHECKPOINT));
		return (SyncItem)items.get(0);
	}

	@Test
	public void oneSidedFilesAreAddedOrRemovedByCheckpoint() throws Exception
	{
		file(left, "new.txt", "n", AFTER);
		file(left, "old.txt", "o", BEFORE);
		file(right, "at.txt", "a", CHECKPOINT);
		Map<String, FileComparison2> files = FolderScanTest.scan(left, right);
		assertEquals(MergeDirection.toRight, plan("new.txt", files).getAction());
		assertEquals(ChangeType.add, plan("new.txt", files).getChange());
		assertEquals(MergeDirection.toLeft, plan("old.txt", files).getAction());
		assertEquals(ChangeType.remove, plan("old.txt", files).getChange());
		assertEquals(MergeDirection.conflict, plan("at.txt", files).getAction());
	}

	@Test
	public void modifiedFilesGoFromTheSideChangedAfterCheckpoint() throws Exception
	{
		file(left, "l.txt", "new", AFTER);
		file(right, "l.txt", "old", BEFORE);
		file(left, "r.txt", "old", BEFORE);
		file(right, "r.txt", "new", AFTER);
		file(left, "both.txt", "1", AFTER);
		file(right, "both.txt", "2", AFTER);
		Map<String, FileComparison2> files = FolderScanTest.scan(left, right);
		assertEquals(MergeDirection.toRight, plan("l.txt", files).getAction());
		assertEquals(ChangeType.modify, plan("l.txt", files).getChange());
		assertEquals(MergeDirection.toLeft, plan("r.txt", files).getAction());
		assertEquals(MergeDirection.conflict, plan("both.txt", files).getAction());
	}

	/**
	 * Opens the saved profile's folder window as the welcome window's Open Profile does, waits for
	 * its scan and presses its Synchronize tool, OK in the Synchronize dialog and Synchronize in the
	 * confirmation.
	 */
	private DirectoryCompareWindow synchronize() throws Exception
	{
		File settings = tmp.newFolder("settings");
		AppController controller = FileCompareWindowTest.controller(display, settings);
		profile = SaveProfileAction.save(controller.getConfig().getProfileSource(), "Work", new OpenParams(left, right, new ProfileSettings()));
		profile.getCheckpoint().setDate(new Date(CHECKPOINT));
		DirectoryCompareWindow window = DirectoryCompareWindow.open(controller, profile);
		final Table table = find(window.getShell(), Table.class, null);
		DirectoryCompareWindowTest.waitFor(display, () -> table.getItemCount() > 0);
		for (ToolItem tool : find(window.getShell(), ToolBar.class, null).getItems())
		{
			if (tool.getText().equals("Synchronize"))
			{
				tool.notifyListeners(SWT.Selection, new Event());
			}
		}
		click("Synchronize", "OK");
		click("Synchronize", "Synchronize");
		return window;
	}

	/**
	 * Synchronize in the folder window of a saved profile: the dialog plans by the profile's checkpoint, OK
	 * and the confirmation run the job, which copies both ways, deletes, prunes and moves the
	 * checkpoint.
	 */
	@Test
	public void synchronizeThroughTheDialogs() throws Exception
	{
		file(left, "a/copy.txt", "content", AFTER);
		file(right, "back.txt", "back", AFTER);
		file(right, "gone/old.txt", "old", BEFORE);
		synchronize();
		// the checkpoint moves last
		DirectoryCompareWindowTest.waitFor(display, () -> profile.getCheckpoint().getDate().getTime() > AFTER);

		File copied = new File(right, "a/copy.txt");
		assertEquals("content", new String(Files.readAllBytes(copied.toPath()), StandardCharsets.UTF_8));
		assertEquals(AFTER, copied.lastModified());
		assertTrue(new File(left, "back.txt").isFile());
		assertFalse(new File(right, "gone").exists());
	}

	/**
	 * Presses the button of the dialog with that title once it is open.
	 */
	private void click(String title, String button)
	{
		long deadline = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < deadline)
		{
			for (Shell shell : display.getShells())
			{
				for (Shell dialog : shell.getShells())
				{
					Button found = dialog.getText().equals(title) ? find(dialog, Button.class, button) : null;
					if (found != null)
					{
						found.notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
			}
			display.readAndDispatch();
		}
		throw new AssertionError("no dialog " + title + " with " + button);
	}

	/**
	 * The first control of this type inside parent; a button only with that text.
	 */
	private static <T extends Control> T find(Composite parent, Class<T> type, String text)
	{
		for (Control child : parent.getChildren())
		{
			if (type.isInstance(child) && (text == null || ((Button)child).getText().replace("&", "").equals(text)))
			{
				return type.cast(child);
			}
			T found = child instanceof Composite ? find((Composite)child, type, text) : null;
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	/**
	 * Closing the folder window while it synchronizes stops the job at its next file: it copies
	 * nothing more and leaves the checkpoint where it was, so the files it did not copy are not
	 * planned as removed next time.
	 */
	@Test
	public void cancelledSynchronizationKeepsTheCheckpoint() throws Exception
	{
		// the first file takes long enough to copy that the close comes before the second
		RandomAccessFile big = new RandomAccessFile(new File(left, "big.bin"), "rw");
		big.setLength(64 << 20);
		big.close();
		new File(left, "big.bin").setLastModified(AFTER);
		file(left, "small.txt", "s", AFTER);
		final Shell window = synchronize().getShell();
		final int workers = DirectoryCompareWindowTest.workers();
		// the confirmation starts the job once its dialog is gone, just before this
		display.asyncExec(() -> window.close());
		// the session's worker thread ends after the job
		DirectoryCompareWindowTest.waitFor(display, () -> DirectoryCompareWindowTest.workers() == workers - 1);
		assertFalse(new File(right, "small.txt").exists());
		assertEquals(CHECKPOINT, profile.getCheckpoint().getDate().getTime());
	}

	/**
	 * A one-way synchronization: the direction with nothing to copy gives no list, so no empty run,
	 * whose pruning fails, and the checkpoint moves.
	 */
	@Test
	public void oneWaySynchronizationMovesTheCheckpoint() throws Exception
	{
		file(left, "only.txt", "o", AFTER);
		synchronize();
		DirectoryCompareWindowTest.waitFor(display, () -> profile.getCheckpoint().getDate().getTime() > AFTER);
		assertTrue(new File(right, "only.txt").isFile());
	}
}
