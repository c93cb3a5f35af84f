package nortania;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.HashSet;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Preferences: the values the settings dialog takes from its pages are saved to settings.xml and
 * reach the open compare views.
 */
public class PreferencesTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Shell shell = new Shell(Display.getDefault());
	private FileCompareFrame frame;

	@After
	public void tearDown()
	{
		if (frame != null)
			frame.getShell().dispose();
		shell.dispose();
	}

	@Test
	public void fontIsSavedAndApplied() throws Exception
	{
		File dir = folder.newFolder();
		AppFolders folders = AppFolders.create(dir, dir, new File(dir, "settings"));
		AppConfig config = new AppConfig(new HashSet(), folders);
		ConfigSettingsProvider views = new ConfigSettingsProvider(null, config);
		frame = new FileCompareFrame(views, config.getSettings().getDefaultTextView(), null, CompareParams.defaults(), null, CompareParams.defaults());

		FontSettings font = config.getSettings().getGlobalTextComponent().getFontModel();
		font.setSize(17);
		DialogOwner owner = KeyBindingTest.owner(shell);
		PageSettingsView view = new PageSettingsView(config, views, owner, new PreferencesPage("Preferences", owner));
		view.createControl(shell);
		view.reset();
		font.setSize(9);
		// OK: the dialog's values (size 17) go back into the settings
		view.load();
		assertEquals(17, font.getSize());

		view.notifyChanged();
		assertEquals(17, frame.getView().leftPane.textWidget.getFont().getFontData()[0].getHeight());
		FontSettings read = new AppConfig(new HashSet(), folders).getSettings().getGlobalTextComponent().getFontModel();
		assertEquals(17, read.getSize());
		assertEquals(font.getFamily(), read.getFamily());
	}

}
