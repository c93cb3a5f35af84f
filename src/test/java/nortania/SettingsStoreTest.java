/*
 * Checks how AppConfig reads the four settings files of a temporary settings folder and how
 * ConfigWriter writes them. The first test changes values in settings, accelerators, history and
 * layout, saves them, and reads them into a new AppConfig to compare. It then saves again and
 * requires byte-identical files. The second test writes malformed or wrongly typed files and
 * checks which ones are reported in the corrupt set, renamed, and replaced by defaults. The third
 * shows that an object of an unrecognised type is skipped while the values beside it are still
 * read.
 */
package nortania;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.graphics.Rectangle;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.miratra.app.gui.WindowBounds;

/**
 * The settings files of the settings folder, read by AppConfig and written by ConfigWriter.
 */
public class SettingsStoreTest
{
	/**
	 * The order matters: readFiles stores each content at this index, and the comparison pairs
	 * files by it.
	 */
	private static final String[] FILES = {"settings.xml", "accelerators.xml", "history.xml", "layout.xml"};

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File settingsDir;
	private AppFolders folders;

	@Before
	public void setUp() throws Exception
	{
		settingsDir = tmp.newFolder("settings");
		// The arguments are the application root, the default-settings folder and the settings
		// folder; the default folder stays empty.
		folders = AppFolders.create(tmp.getRoot(), tmp.newFolder("default"), settingsDir);
	}

	@Test
	public void everySettingsFileReadsBackEqual() throws Exception
	{
		// AppConfig adds each file it cannot read to this set; both reads share it, so an empty
		// set after the second read covers both.
		Set corrupt = new TreeSet();
		AppConfig config = new AppConfig(corrupt, folders);
		Settings settings = config.getSettings();
		settings.getDirectoryCompare().setShowUnchangedFiles(false);
		settings.getDirectoryCompare().getDefaultProfileSettings().getSettings().getExcludes().setText("*.class\nbuild/");
		settings.getProxySettings().setAutoDetect(false);
		settings.getProxySettings().setProxyHost("proxy.example");
		settings.getProxySettings().setProxyPort(3128);
		settings.getDefaultTextView().setTabSize(8);
		settings.getGlobalTextComponent().getEditorSettings().setFocusNextChangeAfterTakingChange(true);
		config.getAccelerators().getFileCompareAccelerators().setKeyStroke(ActionId.of("exit"), KeyStroke.getInstance("ALT+X"));
		// A null key stroke is later read back as the action still present with no key, so an
		// unbinding is stored rather than dropped.
		config.getAccelerators().getDirectoryCompareAccelerators().setKeyStroke(ActionId.of("refresh"), null);
		config.getHistory().addCompareEntry(new File("/a/x.txt"), new File("/b/x.txt"), 10);
		config.getHistory().addDirectoryCompareEntry(new File("/a"), new File("/b"), 10);
		config.getHistory().addMergeEntry(new File("/l"), new File("/r"), new File("/m"), 10);
		config.getLayout().getBoundsMap().put(new WindowBounds("welcome", new Rectangle(10, 20, 300, 200)));
		config.getLayout().setDirectoryLayout("tree files");
		// Added with true, this order reads back as "Name descending".
		config.getLayout().getFileTableLayout().getSortOrders().add(new TableSortOrder("Name", true));
		// null is passed as the second argument of save.
		ConfigWriter.save(config, null);
		byte[][] written = readFiles();

		AppConfig read = new AppConfig(corrupt, folders);
		assertTrue(corrupt.isEmpty());
		Settings s = read.getSettings();
		assertFalse(s.getDirectoryCompare().isShowUnchangedFiles());
		assertEquals(Arrays.asList("*.class", "build/"), s.getDirectoryCompare().getDefaultProfileSettings().getSettings().getExcludes().getLines());
		assertFalse(s.getProxySettings().isAutoDetect());
		assertEquals("proxy.example", s.getProxySettings().getProxyHost());
		assertEquals(3128, s.getProxySettings().getProxyPort());
		assertEquals(8, s.getDefaultTextView().getTabSize());
		assertEquals(FocusMode.FOCUS_NEXT_CHANGE, s.getGlobalTextComponent().getEditorSettings().getFocusMode());
		assertEquals(KeyStroke.getInstance("ALT+X"), read.getAccelerators().getFileCompareAccelerators().getKeyStroke(ActionId.of("exit")));
		assertTrue(read.getAccelerators().getDirectoryCompareAccelerators().contains(ActionId.of("refresh")));
		assertNull(read.getAccelerators().getDirectoryCompareAccelerators().getKeyStroke(ActionId.of("refresh")));
		// History entries are compared as lists, so both their order and their content must
		// survive.
		assertEquals(config.getHistory().getEntries(true, true), read.getHistory().getEntries(true, true));
		assertEquals(config.getHistory().getMergeEntries(), read.getHistory().getMergeEntries());
		assertEquals(new Rectangle(10, 20, 300, 200), read.getLayout().getBoundsMap().get("welcome").getBounds());
		assertEquals("tree files", read.getLayout().getDirectoryLayout());
		assertEquals("Name descending", read.getLayout().getFileTableLayout().getSortOrders().get(0).toString());

		// what was read writes the same files again
		ConfigWriter.save(read, null);
		byte[][] again = readFiles();
		for (int i = 0; i < FILES.length; i++)
		{
			assertArrayEquals(FILES[i], written[i], again[i]);
		}
	}

	@Test
	public void corruptFileIsRenamedAndDefaultsAreUsed() throws Exception
	{
		// "ten" is not an integer, so the whole file counts as corrupt.
		write("settings.xml", "<FileCompare-Settings type=\"Preferences\"><int key=\"maxHistoryEntries\" value=\"ten\"/></FileCompare-Settings>");
		// The unclosed tags make this file malformed XML.
		write("history.xml", "<History type=\"History\"><list key=\"compareEntries\">");
		// an unknown type name makes the file corrupt as well
		write("layout.xml", "<UiSettings type=\"UiSettings\"><object key=\"directory.fileTable\" type=\"Unknown\"/></UiSettings>");
		// This accelerators file has known names and types, so it is neither reported nor renamed.
		write("accelerators.xml", "<Accelerators type=\"AllAccelerators\"><object key=\"fileCompareAccelerators\" type=\"KeyStrokeMapping\"/></Accelerators>");

		Set corrupt = new HashSet();
		AppConfig config = new AppConfig(corrupt, folders);
		// The set holds File objects, which compare equal by path.
		assertEquals(new HashSet(Arrays.asList(file("settings.xml"), file("history.xml"), file("layout.xml"))), corrupt);
		assertTrue(file("settings.xml.corrupt").isFile());
		// The corrupt file is moved aside under a .corrupt suffix, and no settings.xml is left in
		// place.
		assertFalse(file("settings.xml").exists());
		assertTrue(file("history.xml.corrupt").isFile());
		// 10 comes from the defaults, since the file's value was unreadable.
		assertEquals(10, config.getSettings().getMaxHistoryEntries());
		assertTrue(config.getHistory().getEntries(true, true).isEmpty());
		assertTrue(file("accelerators.xml").isFile());
	}

	@Test
	public void olderTypeNamesReadAsAbsent() throws Exception
	{
		// ScTextSettings is not a recognised type, so defaultTextView keeps its default while
		// maxHistoryEntries is still read as 5.
		write("settings.xml", "<FileCompare-Settings type=\"Preferences\"><object key=\"defaultTextView\" type=\"ScTextSettings\"><int key=\"tabSize\" value=\"2\"/></object>"
			+ "<int key=\"maxHistoryEntries\" value=\"5\"/></FileCompare-Settings>");
		Set corrupt = new HashSet();
		AppConfig config = new AppConfig(corrupt, folders);
		assertTrue(corrupt.isEmpty());
		assertEquals(5, config.getSettings().getMaxHistoryEntries());
		// 4 is the default tab size, not the 2 written in the file.
		assertEquals(4, config.getSettings().getDefaultTextView().getTabSize());
	}

	private File file(String name)
	{
		return new File(settingsDir, name);
	}

	private void write(String name, String content) throws Exception
	{
		Files.write(file(name).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	private byte[][] readFiles() throws Exception
	{
		// One byte array is stored per file, in FILES order.
		byte[][] content = new byte[FILES.length][];
		for (int i = 0; i < FILES.length; i++)
		{
			content[i] = Files.readAllBytes(file(FILES[i]).toPath());
		}
		return content;
	}
}
