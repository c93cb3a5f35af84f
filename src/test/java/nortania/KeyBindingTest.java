package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Customize key bindings: the table of the menus' commands, assigning a key stroke, the conflict
 * prompt's choice, and the bindings kept in accelerators.xml and given to the actions.
 */
public class KeyBindingTest
{
	private static final ActionId OPEN = ActionId.of("open");
	private static final ActionId SAVE = ActionId.of("save");
	private static final KeyStroke CTRL_O = KeyStroke.getInstance(SWT.MOD1, 'O');
	private static final KeyStroke CTRL_S = KeyStroke.getInstance(SWT.MOD1, 'S');

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Shell shell;
	private final Accelerators accelerators = new Accelerators();
	private final MenuRegistry menus = new MenuRegistry();
	private String conflict;
	private AcceleratorPage page;

	@Before
	public void setUp()
	{
		shell = new Shell(Display.getDefault());
		MenuGroup file = new MenuGroup("File");
		file.addAction(OPEN).addAction(SAVE);
		menus.addGroup(file);
		accelerators.register(OPEN, "Open...", "Opens.").setAccelerator('O', SWT.MOD1);
		accelerators.register(SAVE, "Save", "Saves.").setAccelerator('S', SWT.MOD1);
		page = new AcceleratorPage(menus, accelerators, owner(shell))
		{
			protected void setConflictMessage(String message)
			{
				conflict = message;
			}
		};
		page.createControl(shell);
	}

	@After
	public void tearDown()
	{
		shell.dispose();
	}

	private AcceleratorEntry entry(ActionId id)
	{
		for (Object entry : page.getEntries())
			if (((AcceleratorEntry) entry).getActionId().equals(id))
				return (AcceleratorEntry) entry;
		throw new AssertionError(id);
	}

	@Test
	public void assignedKeyReachesTheMappingAndTheAction()
	{
		KeyStrokeMapping mapping = new KeyStrokeMapping();
		page.validateKeyStrokes(mapping);
		assertEquals("File | Open", entry(OPEN).getLabel());
		assertEquals(CTRL_O, entry(OPEN).getKeyStroke());

		KeyStroke f6 = KeyStroke.getInstance(0, SWT.F6);
		page.replaceKeyStrokes(f6, Collections.singleton(entry(OPEN)), new HashSet());
		page.applyTo(mapping);
		assertEquals(f6, mapping.getKeyStroke(OPEN));
		assertTrue(!mapping.contains(SAVE));

		BaseAction open = new BaseAction()
		{
			protected void perform()
			{
			}
		};
		MenuItem item = ActionWidgets.createMenuItem(open, new Menu(shell, SWT.POP_UP));
		ViewRegistry registry = new ViewRegistry();
		ViewHandle handle = new ViewHandle(accelerators, registry, mapping);
		handle.addItem(OPEN, open);
		handle.register();
		assertEquals(f6, open.getKeyStroke());
		// the menu item shows the key and answers to it
		assertEquals("Open...\tF6", item.getText());
		assertEquals(SWT.F6, item.getAccelerator());
		mapping.setKeyStroke(OPEN, null);
		registry.refreshAll();
		assertNull(open.getKeyStroke());
		assertEquals(0, item.getAccelerator());
		// an empty key part, else GTK still shows F6
		assertEquals("Open...\t", item.getText());
	}

	/**
	 * Double click on a command that has a key: the field holds that key selected, so the keys
	 * pressed next replace it (a field with a whole stroke takes no more keys).
	 */
	@Test
	public void doubleClickedKeyIsSelectedForReplacing()
	{
		page.validateKeyStrokes(new KeyStrokeMapping());
		Table table = null;
		for (Control child : page.acceleratorField.getControl().getParent().getChildren())
			if (child instanceof Table)
				table = (Table) child;
		table.setSelection(0);
		table.notifyListeners(SWT.MouseDoubleClick, new Event());
		Text field = page.acceleratorField.getControl();
		assertEquals("CTRL+O", field.getText());
		assertEquals(field.getText().length(), field.getSelectionCount());
	}

	/**
	 * Typing on the table opens the search field; the command whose name starts with its text is
	 * selected.
	 */
	@Test
	public void typingFindsACommand()
	{
		page.validateKeyStrokes(new KeyStrokeMapping());
		Table table = (Table) page.acceleratorField.getControl().getParent().getChildren()[0];
		Event key = new Event();
		key.character = 'f';
		table.notifyListeners(SWT.KeyDown, key);
		Text search = (Text) shell.getShells()[0].getChildren()[1];
		assertEquals("f", search.getText());
		search.setText("file | s");
		assertEquals(entry(SAVE), table.getSelection()[0].getData());
	}

	@Test
	public void conflictIsFoundAndAffirmingUnbindsTheOtherCommand()
	{
		KeyStrokeMapping mapping = new KeyStrokeMapping();
		mapping.setKeyStroke(SAVE, CTRL_O);
		page.validateKeyStrokes(mapping);
		assertNotNull(conflict);
		List users = page.findUsers(CTRL_O, entry(SAVE));
		assertEquals(Collections.singletonList(entry(OPEN)), users);

		Set affected = Collections.singleton(entry(SAVE));
		new KeyBindingRefresh(page, new ArrayList(users), new HashSet(), CTRL_S, affected).onResult(1);
		assertEquals(CTRL_S, entry(SAVE).getKeyStroke());
		assertEquals(CTRL_O, entry(OPEN).getKeyStroke());

		new KeyBindingRefresh(page, new ArrayList(users), new HashSet(), CTRL_O, affected).onResult(2);
		assertNull(entry(OPEN).getKeyStroke());
		assertEquals(CTRL_O, entry(SAVE).getKeyStroke());
		assertNull(conflict);

		new KeyBindingRefresh(page, new ArrayList(users), new HashSet(), CTRL_S, affected).onResult(-1);
		assertEquals(CTRL_O, entry(SAVE).getKeyStroke());
	}

	@Test
	public void bindingsAreReadBackFromAcceleratorsXml() throws Exception
	{
		File file = new File(folder.getRoot(), "accelerators.xml");
		AcceleratorSettings settings = AcceleratorSettings.load(file, new HashSet());
		settings.getFileCompareAccelerators().setKeyStroke(OPEN, KeyStroke.getInstance(SWT.MOD1 | SWT.SHIFT, 'K'));
		settings.getDirectoryCompareAccelerators().setKeyStroke(SAVE, null);
		settings.save(file);

		Set corrupt = new HashSet();
		AcceleratorSettings read = AcceleratorSettings.load(file, corrupt);
		assertEquals(KeyStroke.getInstance(SWT.MOD1 | SWT.SHIFT, 'K'), read.getFileCompareAccelerators().getKeyStroke(OPEN));
		assertTrue(read.getDirectoryCompareAccelerators().contains(SAVE));
		assertNull(read.getDirectoryCompareAccelerators().getKeyStroke(SAVE));
		assertTrue(corrupt.isEmpty());
	}

	/** A dialog owner whose dialogs open over the given shell; it tracks nothing. */
	static DialogOwner owner(final Shell shell)
	{
		return new DialogOwner()
		{
			public Shell getShell()
			{
				return shell;
			}

			public boolean attach(Dialog2 dialog)
			{
				return true;
			}

			public void detach(Dialog2 dialog)
			{
			}
		};
	}
}
