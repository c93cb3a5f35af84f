/*
 * Builds a real menu bar on a throwaway Shell and checks the texts, styles and state of its items.
 * Tests register anonymous BaseActions under ActionIds in a shared map, list their ids in
 * MenuGroups and pass the map to MenuRegistry.addToMenuBar through an ActionSource. They then read
 * the bar back from the shell. Performing an action only counts up, so selections can be counted.
 */
package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The menu bar that MenuRegistry builds from menu groups and the actions of an ActionSource:
 * separators, mnemonics, and menu items that follow their actions.
 */
public class MenuRegistryTest
{
	private Display display;
	private Shell shell;
	private final Map actions = new HashMap();
	/**
	 * JUnit makes a new instance per test, so the count starts at 0 in each.
	 */
	private int performed;

	@Before
	public void setUp()
	{
		display = Display.getDefault();
		shell = new Shell(display);
	}

	@After
	public void tearDown()
	{
		shell.dispose();
	}

	private BaseAction action(String id, String name)
	{
		final BaseAction action = new BaseAction(name)
		{
			protected void perform()
			{
				performed++;
			}
		};
		actions.put(ActionId.of(id), action);
		return action;
	}

	private Menu build(MenuRegistry registry)
	{
		registry.addToMenuBar(new ActionSource()
		{
			public BaseAction getAction(ActionId id)
			{
				// An id never registered gives null, which the tests use for actions that do not
				// exist.
				return (BaseAction) actions.get(id);
			}
		}, null, shell);
		return shell.getMenuBar();
	}

	@Test
	public void sectionsKeepOneSeparatorBetweenItemsAndGetDistinctMnemonics()
	{
		action("open", "Open");
		action("options", "Options");
		action("about", "About");
		final MenuGroup file = new MenuGroup("File");
		// Leading, doubled and trailing separators and an unknown action surround Open and
		// Options; only one separator between them is expected.
		file.addSeparator();
		file.addAction(ActionId.of("open"));
		file.addSeparator();
		file.addSeparator();
		file.addAction(ActionId.of("no-such-action"));
		file.addAction(ActionId.of("options"));
		file.addSeparator();
		final MenuGroup empty = new MenuGroup("Empty");
		empty.addAction(ActionId.of("no-such-action"));
		final MenuGroup help = new MenuGroup("Help");
		help.addAction(ActionId.of("about"));
		final MenuRegistry registry = new MenuRegistry();
		registry.addGroup(file);
		registry.addGroup(empty);
		registry.addGroup(help);

		final Menu bar = build(registry);

		// A group without any action gets no cascade item.
		assertEquals(2, bar.getItemCount());
		assertEquals("&File", bar.getItem(0).getText());
		assertEquals("&Help", bar.getItem(1).getText());
		final MenuItem[] items = bar.getItem(0).getMenu().getItems();
		assertEquals(3, items.length);
		// Open takes O, so Options gets its next free letter, p.
		assertEquals("&Open", items[0].getText());
		// SEPARATOR is a style bit, so it is tested by masking.
		assertTrue((items[1].getStyle() & SWT.SEPARATOR) != 0);
		assertEquals("O&ptions", items[2].getText());
	}

	/** A mnemonic that a title brings is kept, and no other item of its menu gets it. */
	@Test
	public void aTitlesOwnMnemonicIsKeptAndGivenToNoOtherItem()
	{
		// The title's own &L claims L, so Load falls to its next letter, o.
		action("left", "Take &Left");
		action("load", "Load");
		final MenuGroup edit = new MenuGroup("Edit");
		edit.addAction(ActionId.of("left"));
		edit.addAction(ActionId.of("load"));
		final MenuRegistry registry = new MenuRegistry();
		registry.addGroup(edit);

		final MenuItem[] items = build(registry).getItem(0).getMenu().getItems();

		assertEquals("Take &Left", items[0].getText());
		assertEquals("L&oad", items[1].getText());
	}

	@Test
	public void menuItemRunsItsActionAndFollowsKeyStrokeAndEnabledState() throws Exception
	{
		final BaseAction open = action("open", "Open");
		final MenuGroup file = new MenuGroup("File");
		file.addAction(ActionId.of("open"));
		final MenuRegistry registry = new MenuRegistry();
		registry.addGroup(file);
		final MenuItem item = build(registry).getItem(0).getMenu().getItem(0);

		item.notifyListeners(SWT.Selection, null);
		assertEquals(1, performed);

		final KeyStroke key = KeyStroke.getInstance("M1+O");
		// Setting the key stroke after the item exists updates its text and accelerator; the
		// expected text assumes M1 shows as Ctrl.
		open.setKeyStroke(key);
		assertEquals("&Open\tCtrl+O", item.getText());
		assertEquals(SWT.MOD1 | 'O', item.getAccelerator());

		// An unavailable action disables its item, and a Selection fired at it then does not run
		// the action.
		open.setAvailable(false);
		assertFalse(item.getEnabled());
		item.notifyListeners(SWT.Selection, null);
		assertEquals(1, performed);
	}
}
