package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The scan of two folders: statuses, types, times, changed-line counts and exclude patterns.
 */
public class FolderScanTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File left;
	private File right;

	static void write(File file, String text) throws Exception
	{
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Before
	public void setUp() throws Exception
	{
		left = tmp.newFolder("left");
		right = tmp.newFolder("right");
		write(new File(left, "same.txt"), "a\nb\n");
		write(new File(right, "same.txt"), "a\nb\n");
		write(new File(left, "changed.txt"), "1\n2\n3\n");
		write(new File(right, "changed.txt"), "1\nX\n3\n4\n");
		write(new File(left, "onlyLeft.txt"), "x\n");
		write(new File(right, "onlyRight.txt"), "y\nz\n");
		write(new File(left, "eol.txt"), "a\r\nb\r\n");
		write(new File(right, "eol.txt"), "a\nb\n");
		write(new File(left, "sub/deep.txt"), "p\n");
		write(new File(right, "sub/deep.txt"), "q\n");
		write(new File(left, "skip.tmp"), "t\n");
		write(new File(left, "bin.dat"), "a\u0000b");
		write(new File(right, "bin.dat"), "a\u0000c");
		new File(left, "changed.txt").setLastModified(System.currentTimeMillis() - 60000);
		// within one second, as the table shows the times
		new File(left, "same.txt").setLastModified(1700000000100L);
		new File(right, "same.txt").setLastModified(1700000000900L);
	}

	static Map<String, FileComparison2> scan(File left, File right, String... excludes)
	{
		DirectoryScanner scanner = new DirectoryScanner(new PathFilter(Arrays.asList(excludes)), new DefaultComparisonPolicy(new TextDetector()), new FileLockRegistry(), new ChangeNotifier());
		DirectoryNode root = scanner.scan(left, right, CancelSignal.DEFAULT);
		Map<String, FileComparison2> files = new HashMap<String, FileComparison2>();
		for (Object node : SyncList.collect(root, new ArrayList()))
		{
			if (node instanceof FileComparison2)
			{
				files.put(((FileComparison2)node).getRelativePath(), (FileComparison2)node);
			}
		}
		return files;
	}

	@Test
	public void scanGivesStatusesAndCounts()
	{
		Map<String, FileComparison2> files = scan(left, right, "*.tmp");
		assertEquals(FileStatus.unchanged, files.get("same.txt").getStatus());
		assertFalse(FileComparison2.isRightNewer(files.get("same.txt")));
		assertNull(files.get("same.txt").getChanges());
		FileComparison2 changed = files.get("changed.txt");
		assertEquals(FileStatus.modified, changed.getStatus());
		assertEquals("+1 -0 ~1", FileTableColumn.formatChanges(changed.getChanges(), changed.isForced()));
		assertEquals(ContentType.text, changed.getContentType());
		assertTrue(FileComparison2.isRightNewer(changed));
		assertEquals(ContentType.binary, files.get("bin.dat").getContentType());
		assertEquals(3, files.get("bin.dat").getSizeProduct());
		assertEquals(FileStatus.modified, files.get("bin.dat").getStatus());
		assertEquals(FileStatus.onlyLeft, files.get("onlyLeft.txt").getStatus());
		assertEquals(1, files.get("onlyLeft.txt").getChanges().getDeleted());
		assertEquals(FileStatus.onlyRight, files.get("onlyRight.txt").getStatus());
		assertEquals(2, files.get("onlyRight.txt").getChanges().getInserted());
		assertEquals(FileStatus.modified, files.get("sub/deep.txt").getStatus());
		FileComparison2 eol = files.get("eol.txt");
		assertEquals(FileStatus.modified, eol.getStatus());
		assertTrue(eol.isForced());
		assertEquals("EOL", FileTableColumn.formatChanges(eol.getChanges(), eol.isForced()));
		assertFalse(files.containsKey("skip.tmp"));
	}

	@Test
	public void pathPatternExcludesFolder()
	{
		Map<String, FileComparison2> files = scan(left, right, "/sub");
		assertFalse(files.containsKey("sub/deep.txt"));
		assertTrue(files.containsKey("skip.tmp"));
		assertTrue(files.containsKey("changed.txt"));
	}

	@Test
	public void wildcardsStayInsideOneName()
	{
		assertTrue(new PathPattern("/build/*").matches("/build/out"));
		assertFalse(new PathPattern("/build/*").matches("/build/out/a"));
		assertTrue(new PathPattern("a?c").matches("abc"));
		assertFalse(new PathPattern("*.class").matches("A.java"));
	}
}
