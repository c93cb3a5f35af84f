/*
 * Checks that a saved profile survives a round trip through projects.xml, and that the
 * display-settings dialog edits a profile's exclude patterns. The first test builds a profile
 * through SaveProfileAction.save, writes the store, and loads it into a fresh ProfileSource to
 * compare each field; it then removes the profile and loads the file again. The second test opens
 * a DisplaySettingsPage, edits its text and presses OK, then pumps the SWT event loop until the
 * result callback runs. find walks the widget tree depth first for that test.
 */
package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Profiles saved to projects.xml and read back.
 */
public class ProfileStoreTest
{
	/**
	 * TemporaryFolder gives each test its own empty folder and deletes it afterwards, so
	 * projects.xml never comes from an earlier run.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void profileIsSavedAndReadBack() throws Exception
	{
		File store = new File(tmp.getRoot(), "projects.xml");
		// The store file does not exist yet, so this load starts with no profiles.
		ProfileSource source = ProfileSource.load(store, new HashSet<File>());
		ProfileSettings settings = new ProfileSettings();
		settings.getSettings().getExcludes().setLines(Arrays.asList("*.tmp", "/build"));
		OpenParams params = new OpenParams(new File("/data/left"), new File("/data/right"), settings);
		Profile saved = SaveProfileAction.save(source, "Work", params);
		// The checkpoint date is set after save but before source.save(), so the written file must
		// carry it; a fixed millisecond value makes the comparison exact.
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
		// The only profile read back is expected to be the selected one right after loading.
		assertSame(profile, read.getSelectedProfile());
		// Validation clashes on "work" against the saved "Work", so the name check here ignores
		// case.
		assertEquals("A profile with this name already exists.", SaveProfileAction.validate(read, "work"));

		read.remove(profile);
		// A fresh load shows that remove also rewrote the file, not only the list in memory.
		assertEquals(0, ProfileSource.load(store, new HashSet<File>()).getProfiles().size());
		assertNull(read.getSelectedProfile());
	}

	/**
	 * A profile's display settings: DisplaySettingsPage shows its exclude patterns and OK stores
	 * the edited lines (blank ones dropped) in the profile.
	 */
	@Test
	public void displaySettingsEditTheExcludes()
	{
		Display display = Display.getDefault();
		final Shell shell = new Shell(display);
		DialogOwner owner = KeyBindingTest.owner(shell);
		Profile profile = new Profile("Work", new File("/data/left"), new File("/data/right"), new ProfileSettings());
		profile.getSettings().getSettings().getExcludes().setLines(Arrays.asList("*.bak"));
		// -2 means no result yet; the loop below waits until the callback replaces it, and 0 is
		// the value expected after OK.
		final int[] result = {-2};
		DisplaySettingsPage dialog = new DisplaySettingsPage(profile.getSettings(), new String[] {"Display"}, owner);
		dialog.open(value -> result[0] = value);
		Text text = (Text)find(dialog.getShell(), Text.class, null);
		assertEquals("*.bak", text.getText());
		// The empty line and the spaces around /build check that OK trims each line and drops
		// blank ones.
		text.setText("*.tmp\n\n /build \n");
		find(dialog.getShell(), Button.class, "OK").notifyListeners(SWT.Selection, new Event());
		// Events are dispatched for at most five seconds; if the callback never fires, the result
		// stays -2 and the assertion below fails instead of the test hanging.
		long deadline = System.currentTimeMillis() + 5000;
		while (result[0] == -2 && System.currentTimeMillis() < deadline)
		{
			display.readAndDispatch();
		}
		shell.dispose();
		assertEquals(0, result[0]);
		assertEquals(Arrays.asList("*.tmp", "/build"), profile.getSettings().getSettings().getExcludes().getLines());
	}

	private static Control find(Composite parent, Class type, String text)
	{
		for (Control child : parent.getChildren())
		{
			// When text is given, the match is cast to Button, so a non-null text only works for
			// Button searches; the first match in depth-first order is returned, or null.
			if (type.isInstance(child) && (text == null || ((Button)child).getText().equals(text)))
			{
				return child;
			}
			Control found = child instanceof Composite ? find((Composite)child, type, text) : null;
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}
}
