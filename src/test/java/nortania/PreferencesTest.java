package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.HashSet;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Preferences: the values the settings dialog takes from its pages (font, colours, language patterns) are saved to
 * settings.xml and reach the open compare views.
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
		AppFolders folders = AppFolders.create(dir, dir, dir);
		AppConfig config = new AppConfig(new HashSet(), folders);
		ConfigSettingsProvider views = new ConfigSettingsProvider(null, config);
		frame = new FileCompareFrame(views, config.getSettings().getDefaultTextView(), config.getSettings().getGlobalTextComponent(), FileCompareWindowTest.NO_ROWS, null, CompareParams.defaults(), null, CompareParams.defaults());

		FontSettings font = config.getSettings().getGlobalTextComponent().getFontModel();
		font.setSize(17);
		ColorSettings colors = config.getSettings().getGlobalTextComponent().getColorScheme();
		colors.setAdded(new RGB(1, 2, 3));
		DialogOwner owner = KeyBindingTest.owner(shell);
		PageSettingsView view = new PageSettingsView(config, views, owner, new PreferencesPage("Preferences", owner));
		view.createControl(shell);
		view.reset();
		font.setSize(9);
		colors.setAdded(new RGB(9, 9, 9));
		// Languages: Edit... changes the entry the table shows; until OK (Cancel) the settings keep theirs
		LanguageEntry shown = (LanguageEntry) table(shell).getItem(0).getData();
		shown.setPatterns("*.zz9");
		assertNull(config.getSettings().getGlobalTextComponent().getPatterns().create("a.zz9"));
		// OK: the dialog's values (size 17) go back into the settings
		view.load();
		assertEquals(17, font.getSize());
		assertEquals(new RGB(1, 2, 3), colors.getAdded());
		view.notifyChanged();
		assertEquals(17, frame.getView().leftPane.textWidget.getFont().getFontData()[0].getHeight());
		// the fill of added lines
		assertEquals(new RGB(1, 2, 3), frame.getView().getSettings().getSeparatorColor().getRGB());
		PreferencesState read = new AppConfig(new HashSet(), folders).getSettings().getGlobalTextComponent();
		assertEquals(17, read.getFontModel().getSize());
		assertEquals(font.getFamily(), read.getFontModel().getFamily());
		assertEquals(new RGB(1, 2, 3), read.getColorScheme().getAdded());
		assertEquals(shown.getLanguage(), read.getPatterns().create("a.zz9"));
	}

	private static Table table(Composite parent)
	{
		for (Control child : parent.getChildren())
		{
			Table found = child instanceof Table ? (Table) child : child instanceof Composite ? table((Composite) child) : null;
			if (found != null)
				return found;
		}
		return null;
	}

}
