/*
 * Checks where AppFolders.forApplication places the settings folder. By default it is a
 * version-named folder under the given base. Otherwise it is the folder named by the settings
 * system property, whose ${...} references are filled in from other system properties. setUp fakes
 * the program's jar location through a system property, and tearDown restores all system
 * properties.
 */
package nortania;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Where AppFolders puts the settings folder.
 */
public class SettingsFolderTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Properties saved;

	@Before
	public void setUp() throws Exception
	{
		// A copy of all properties is kept because the tests set several, and System.setProperties
		// in tearDown puts the copy back.
		saved = (Properties) System.getProperties().clone();
		// the program runs from <app root>/lib/nortania.jar
		File jar = new File(tmp.newFolder("app", "lib"), "nortania.jar");
		jar.createNewFile();
		// The default-settings folder is expected beside lib, as the app/default check below
		// shows.
		System.setProperty("smartboot.classSource", jar.getPath());
	}

	@After
	public void tearDown()
	{
		System.setProperties(saved);
	}

	@Test
	public void settingsPropertyRelocatesTheFolder() throws Exception
	{
		File base = tmp.newFolder("config");
		AppFolders folders = AppFolders.forApplication("3.3", base);
		assertEquals(new File(base, "3.3"), folders.getSettingsDir());
		assertEquals(new File(tmp.getRoot(), "app/default"), folders.getDefaultSettingsDir());

		System.setProperty("test.base", tmp.getRoot().getPath());
		// ${test.base} is replaced with the temporary root, which gives <root>/moved.
		System.setProperty(Constants.propertyName("settings"), "${test.base}/moved");
		folders = AppFolders.forApplication("3.3", base);
		assertEquals(new File(tmp.getRoot(), "moved"), folders.getSettingsDir());
		// The resolved absolute path is written back into the same property.
		assertEquals(folders.getSettingsDir().getAbsolutePath(), System.getProperty(Constants.propertyName("settings")));
	}

	@Test
	public void unknownPropertyInTheTemplateKeepsTheFolder() throws Exception
	{
		File base = tmp.newFolder("config");
		// An unknown reference leaves the template unusable, so the version folder under base is
		// kept.
		System.setProperty(Constants.propertyName("settings"), "${no.such.property}/moved");
		assertEquals(new File(base, "3.3"), AppFolders.forApplication("3.3", base).getSettingsDir());
	}
}
