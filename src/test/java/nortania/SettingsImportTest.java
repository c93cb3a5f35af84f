/*
 * Runs the program's main class in a separate JVM with its own user.home and jar location, then
 * inspects the settings folder that run created. start builds that command, waits up to a minute
 * and returns the version-named folder under .nortania. One test places two older settings folders
 * and checks that the files come from 3.1 and not from 3. The other has no older folder and checks
 * that the defaults from <app root>/default were copied. write and read handle files as UTF-8
 * text.
 */
package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The first start of the program (here `nortania --help`, which opens no window) creates the
 * settings folder, seeds it from <app root>/default and imports the files of the first existing
 * older settings folder.
 */
public class SettingsImportTest
{
	/**
	 * Each file gets a text that differs per folder, so the content read back shows which folder
	 * it came from.
	 */
	private static final String[] IMPORTED = {"accelerators.xml", "history.xml", "projects.xml", "settings.xml"};

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File home;
	private File jar;

	@Before
	public void setUp() throws Exception
	{
		home = tmp.newFolder("home");
		File app = tmp.newFolder("app");
		jar = new File(new File(app, "lib"), "nortania.jar");
		jar.getParentFile().mkdirs();
		jar.createNewFile();
		write(new File(app, "default/settings.xml"), "default settings");
		write(new File(app, "default/accelerators.xml"), "default accelerators");
	}

	@Test
	public void firstStartImportsTheFirstExistingOlderFolder() throws Exception
	{
		for (String name : IMPORTED)
		{
			// Both 3.1 and 3 exist here; 3.1's content is the expected result.
			write(new File(home, ".nortania/3.1/" + name), "3.1 " + name);
			write(new File(home, ".nortania/3/" + name), "3 " + name);
		}
		write(new File(home, ".nortania/3.1/license"), "Name: Someone\nABCdefGHI123");
		File settingsDir = start();
		for (String name : IMPORTED)
		{
			assertEquals("3.1 " + name, read(new File(settingsDir, name)));
		}
		// a licence that does not verify is not taken over
		assertFalse(new File(settingsDir, "license").exists());
	}

	@Test
	public void firstStartWithoutOlderFolderUsesTheDefaults() throws Exception
	{
		File settingsDir = start();
		assertEquals("default settings", read(new File(settingsDir, "settings.xml")));
		assertEquals("default accelerators", read(new File(settingsDir, "accelerators.xml")));
	}

	private File start() throws Exception
	{
		// A separate process confines user.home and smartboot.classSource to that start; it reuses
		// this JVM's java binary and class path.
		ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Duser.home=" + home, "-Dsmartboot.classSource=" + jar, "-cp", System.getProperty("java.class.path"),
			NortaNiaMain.class.getName(), "--help");
		builder.redirectErrorStream(true);
		// Output and errors go to one file, which becomes the assertion message if the folder is
		// missing.
		builder.redirectOutput(tmp.newFile("out.txt"));
		Process process = builder.start();
		// waitFor returns false if the process is still running after sixty seconds.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		File settingsDir = new File(home, ".nortania/" + ProductInfo.getVersionString());
		assertTrue(read(new File(tmp.getRoot(), "out.txt")), settingsDir.isDirectory());
		return settingsDir;
	}

	private static void write(File file, String text) throws Exception
	{
		// Missing parent folders are created first.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws Exception
	{
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
