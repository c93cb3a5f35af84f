package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Profiles saved to projects.xml and read back.
 */
public class ProfileStoreTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void profileIsSavedAndReadBack() throws Exception
	{
		File store = new File(tmp.getRoot(), "projects.xml");
		ProfileSource source = ProfileSource.load(store, new HashSet<File>());
		ProfileSettings settings = new ProfileSettings();
		settings.getSettings().getExcludes().setLines(Arrays.asList("*.tmp", "/build"));
		OpenParams params = source.syncFiles(new File("/data/left"), new File("/data/right"), settings);
		Profile saved = SaveProfileAction.save(source, "Work", params);
		saved.getCheckpoint().setDate(new Date(1500000000000L));
		source.save();

		ProfileSource read = ProfileSource.load(store, new HashSet<File>());
		assertEquals(1, read.getProfiles().size());
		Profile profile = read.getProfiles().get(0);
		assertEquals("Work", profile.getName());
		assertEquals(new File("/data/left"), profile.getLeft());
		assertEquals(new File("/data/right"), profile.getRight());
		assertEquals(Arrays.asList("*.tmp", "/build"), profile.getSettings().getSettings().getExcludes().getLines());
		assertEquals(new Date(1500000000000L), profile.getCheckpoint().getDate());
		assertSame(profile, read.getSelectedProfile());
		assertEquals("A profile with this name already exists.", SaveProfileAction.validate(read, "work"));

		read.remove(profile);
		assertEquals(0, ProfileSource.load(store, new HashSet<File>()).getProfiles().size());
		assertNull(read.getSelectedProfile());
	}
}
