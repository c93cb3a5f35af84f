package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.miratra.app.gui.DialogSettings;

/**
 * The synchronize planner's checkpoint rules and a synchronization on real folders.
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

	@Before
	public void setUp() throws Exception
	{
		left = tmp.newFolder("left");
		right = tmp.newFolder("right");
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
	 * Compare > Synchronize... on a saved profile: the dialog plans by the profile's checkpoint, OK
	 * and the confirmation run the job, which copies both ways, deletes, prunes and moves the
	 * checkpoint.
	 */
	@Test
	public void synchronizeThroughTheDialogs() throws Exception
	{
		file(left, "a/copy.txt", "content", AFTER);
		file(right, "back.txt", "back", AFTER);
		file(right, "gone/old.txt", "old", BEFORE);
		Display display = Display.getDefault();
		final Shell shell = new Shell(display);
		DialogOwner owner = KeyBindingTest.owner(shell);
		ProfileSource source = ProfileSource.load(tmp.newFile("projects.xml"), new HashSet<File>());
		Profile profile = SaveProfileAction.save(source, "Work", new OpenParams(left, right, new ProfileSettings()));
		profile.getCheckpoint().setDate(new Date(CHECKPOINT));
		final int[] scans = {0};
		CompareSession session = new CompareSession(new CompareState(source, profile), owner, new CompareSession.Listener()
		{
			public void scanFinished(DirectoryNode nodes)
			{
				scans[0]++;
			}

			public void setStatus(String status)
			{
			}

			public void setProgress(long current, long total)
			{
			}
		});
		session.scan();
		waitFor(display, scans, 1);
		DirectorySettings settings = new DirectorySettings();
		DiffNode node = new DiffNode(new ComparisonTable(shell, settings, new DateFormatSettings()));
		SynchronizeHandler handler = new SynchronizeHandler(node, settings, session, session.getLocks(), new DialogSettings(), owner);
		handler.updateEnabled();
		handler.invoke();
		click(display, "Synchronize", "OK");
		click(display, "Synchronize", "Synchronize");
		waitFor(display, scans, 2);
		shell.dispose();

		File copied = new File(right, "a/copy.txt");
		assertEquals("content", new String(Files.readAllBytes(copied.toPath()), StandardCharsets.UTF_8));
		assertEquals(AFTER, copied.lastModified());
		assertTrue(new File(left, "back.txt").isFile());
		assertFalse(new File(right, "gone").exists());
		assertTrue(profile.getCheckpoint().getDate().getTime() > AFTER);
	}

	private static void waitFor(Display display, int[] scans, int count)
	{
		long deadline = System.currentTimeMillis() + 20000;
		while (scans[0] < count && System.currentTimeMillis() < deadline)
		{
			if (!display.readAndDispatch())
			{
				display.timerExec(20, () -> { });
				display.sleep();
			}
		}
		assertEquals(count, scans[0]);
	}

	/**
	 * Presses the button of the dialog with that title once it is open.
	 */
	private static void click(Display display, String title, String button)
	{
		long deadline = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < deadline)
		{
			for (Shell shell : display.getShells())
			{
				for (Shell dialog : shell.getShells())
				{
					Button found = dialog.getText().equals(title) ? find(dialog, button) : null;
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

	private static Button find(Composite parent, String text)
	{
		for (Control child : parent.getChildren())
		{
			if (child instanceof Button && ((Button)child).getText().replace("&", "").equals(text))
			{
				return (Button)child;
			}
			Button found = child instanceof Composite ? find((Composite)child, text) : null;
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	/**
	 * A synchronization stopped by a cancel copies nothing more and leaves the checkpoint where it
	 * was, so the files it did not copy are not planned as removed next time.
	 */
	@Test
	public void cancelledSynchronizationKeepsTheCheckpoint() throws Exception
	{
		file(left, "new.txt", "n", AFTER);
		Checkpoint checkpoint = new Checkpoint();
		checkpoint.setDate(new Date(CHECKPOINT));
		CancelToken token = CancelToken.create(true);
		token.cancel();
		SyncList toRight = SyncList.of(new ArrayList(FolderScanTest.scan(left, right).values()), new LeftOnlyOrder());
		assertNull(new DirectorySynchronizer(toRight, null, new FileLockRegistry(), new ChangeNotifier(), false, checkpoint).createCallback(new CompareSession.Listener()
		{
			public void scanFinished(DirectoryNode nodes)
			{
			}

			public void setStatus(String status)
			{
			}

			public void setProgress(long current, long total)
			{
			}
		}, token));
		assertFalse(new File(right, "new.txt").exists());
		assertEquals(CHECKPOINT, checkpoint.getDate().getTime());
	}

	@Test
	public void nothingToSynchronizeGivesNoList()
	{
		assertNull(SyncList.of(new ArrayList(), new RightOnlyOrder()));
	}
}
