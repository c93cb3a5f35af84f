/*
 * Builds a ComparisonTable in a plain shell over a real scan of two temporary folders, then checks
 * its rows and its copy actions. setUp writes the fixture files and a settings.xml with a date and
 * time pattern. It builds an AppConfig whose date format goes to the table, and gives the scan
 * result to setDirectory. Tests change DirectorySettings flags and call refresh to filter rows, or
 * select rows and run copy actions whose text is read back from the system clipboard.
 */
package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The folder compare's file table (under Xvfb): view filters, copied paths and the copied table with
 * its times in the stored format.
 */
public class FileTableTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Display display;
	private Shell shell;
	/**
	 * Shared with the table: a changed flag takes effect at the next refresh.
	 */
	private DirectorySettings settings;
	private ComparisonTable table;
	/**
	 * The node over the table that the copy actions are built on.
	 */
	private DiffNode node;
	private File left;
	private File right;

	@Before
	public void setUp() throws Exception
	{
		left = tmp.newFolder("left");
		right = tmp.newFolder("right");
		FolderScanTest.write(new File(left, "same.txt"), "a\n");
		FolderScanTest.write(new File(right, "same.txt"), "a\n");
		FolderScanTest.write(new File(left, "sub/changed.txt"), "1\n");
		FolderScanTest.write(new File(right, "sub/changed.txt"), "2\n");
		FolderScanTest.write(new File(right, "onlyRight.txt"), "r\n");
		FolderScanTest.write(new File(left, "eol.txt"), "e\r\n");
		FolderScanTest.write(new File(right, "eol.txt"), "e\n");
		display = Display.getDefault();
		// The images are loaded only when no earlier test has loaded them.
		if (SplashScreen.getFilesImage() == null)
		{
			SplashScreen.loadImages();
		}
		shell = new Shell(display);
		settings = new DirectorySettings();
		File settingsDir = tmp.newFolder("settings");
		// These patterns give the dd.MM.yyyy HH:mm times that copiesTheSelectedRowsAsText looks
		// for in the copied rows.
		Files.write(new File(settingsDir, "settings.xml").toPath(), ("<FileCompare-Settings type=\"Preferences\"><object key=\"dateFormat\" type=\"DateFormatSettings\">"
				+ "<string key=\"datePattern\" value=\"dd.MM.yyyy\"/><string key=\"timePattern\" value=\"HH:mm\"/></object></FileCompare-Settings>").getBytes(StandardCharsets.UTF_8));
		AppConfig config = new AppConfig(new HashSet(), AppFolders.create(tmp.getRoot(), tmp.newFolder("default"), settingsDir));
		table = new ComparisonTable(shell, settings, config.getSettings().getDateFormat());
		table.getColumnTable().createWithLayout(7, 10, 200, 600);
		node = new DiffNode(table);
		// The exclude list is empty, so every fixture file gets a row.
		DirectoryScanner scanner = new DirectoryScanner(new PathFilter(Arrays.asList()), new DefaultComparisonPolicy(new TextDetector()), new FileLockRegistry(), new ChangeNotifier());
		table.setDirectory(scanner.scan(left, right, CancelSignal.DEFAULT));
	}

	@After
	public void tearDown()
	{
		shell.dispose();
	}

	/**
	 * The rows' relative paths in table order, separated by single spaces, with the trailing space
	 * trimmed.
	 */
	private String names()
	{
		StringBuilder names = new StringBuilder();
		for (Object item : table.getItems())
		{
			names.append(((FileComparison2)item).getRelativePath()).append(' ');
		}
		return names.toString().trim();
	}

	/**
	 * Calls updateEnabled, then invoke, then reads the text from a new Clipboard, which finally
	 * disposes even when the cast throws.
	 */
	private String copy(BaseAction action)
	{
		action.updateEnabled();
		action.invoke();
		Clipboard clipboard = new Clipboard(display);
		try
		{
			return (String)clipboard.getContents(TextTransfer.getInstance());
		}
		finally
		{
			clipboard.dispose();
		}
	}

	/**
	 * Returns the first row with that relative path, or fails the test and names the path.
	 */
	private FileComparison2 item(String path)
	{
		for (Object item : table.getItems())
		{
			if (((FileComparison2)item).getRelativePath().equals(path))
			{
				return (FileComparison2)item;
			}
		}
		throw new AssertionError(path);
	}

	@Test
	public void viewFiltersHideAndShowRows()
	{
		// All four rows are shown, in path order.
		assertEquals("eol.txt onlyRight.txt same.txt sub/changed.txt", names());
		settings.setShowRightOnlyFiles(false);
		settings.setShowEolChangedFiles(false);
		table.refresh();
		// Hiding right-only rows and EOL-only changes leaves the two files whose content is equal
		// or changed.
		assertEquals("same.txt sub/changed.txt", names());
		// the flat view off shows the selected directory's own files only
		settings.setRecursiveView(false);
		// With the recursive view off, sub/changed.txt drops out because it is inside sub.
		table.refresh();
		assertEquals("same.txt", names());
	}

	@Test
	public void copiesPathsOfTheSelectedPair() throws Exception
	{
		table.select(item("sub/changed.txt"));
		// Left and right give absolute paths, while the common copy gives the relative path with a
		// forward slash.
		assertEquals(new File(left, "sub/changed.txt").getAbsolutePath(), copy(PathCopyAction.createLeft(node, display)));
		assertEquals(new File(right, "sub/changed.txt").getAbsolutePath(), copy(PathCopyAction.createRight(node, display)));
		assertEquals("sub/changed.txt", copy(PathCopyAction.createCommon(node, display)));
	}

	@Test
	public void copiesTheSelectedRowsAsText()
	{
		BaseAction copyTable = new CopyTableAction(node, display);
		table.getColumnTable().selectAll();
		String text = copy(copyTable);
		String[] lines = text.split("\n");
		// With all rows selected, six lines: the header, a row of dashes per column, and the four
		// files.
		assertEquals(6, lines.length);
		assertTrue(lines[0].startsWith("Name"));
		assertTrue(lines[0].contains("\tStatus"));
		assertTrue(lines[1].matches("-+(\t-+)+"));
		assertTrue(text.contains("sub/changed.txt\tModified"));
		table.select(item("same.txt"));
		lines = copy(copyTable).split("\n");
		// With one row selected, the header, the dashes and same.txt.
		assertEquals(3, lines.length);
		assertTrue(lines[2].startsWith("same.txt"));
		// same.txt is unchanged, so its row has no Modified status.
		assertFalse(lines[2].contains("Modified"));
		// the times in the format stored in settings.xml
		assertTrue(lines[2].contains(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(new File(left, "same.txt").lastModified()))));
	}
}
