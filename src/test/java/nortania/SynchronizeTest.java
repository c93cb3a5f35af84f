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
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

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

	@Test
	public void synchronizeCopiesDeletesAndPrunes() throws Exception
	{
		file(left, "a/copy.txt", "content", AFTER);
		file(right, "gone/old.txt", "old", BEFORE);
		Map<String, FileComparison2> files = FolderScanTest.scan(left, right);
		List toRight = new ArrayList();
		toRight.add(files.get("a/copy.txt"));
		toRight.add(files.get("gone/old.txt"));
		Checkpoint checkpoint = new Checkpoint();
		SyncList list = SyncList.of(toRight, new LeftOnlyOrder());
		assertEquals(2, list.getFileCount());
		assertEquals(7, list.getByteCount());
		ResultCallback2 result = new DirectorySynchronizer(list, null, new FileLockRegistry(), new ChangeNotifier(), true, checkpoint).createCallback(new NoProgress(), CancelToken.create(true));
		assertNull(result);
		File copied = new File(right, "a/copy.txt");
		assertEquals("content", new String(Files.readAllBytes(copied.toPath()), StandardCharsets.UTF_8));
		assertEquals(new File(left, "a/copy.txt").lastModified(), copied.lastModified());
		assertFalse(new File(right, "gone/old.txt").exists());
		assertFalse(new File(right, "gone").exists());
		assertTrue(right.isDirectory());
		assertTrue(checkpoint.getDate() != null);
	}

	@Test
	public void nothingToSynchronizeGivesNoList()
	{
		assertNull(SyncList.of(new ArrayList(), new RightOnlyOrder()));
	}

	private static final class NoProgress implements ProgressReporter
	{
		public void setStatus(String status)
		{
		}

		public void setProgress(long current, long total)
		{
		}
	}
}
