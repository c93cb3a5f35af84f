package nortania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The folder compare through its window, opened as FileOpen opens it (under Xvfb): scan and
 * table, exclude patterns and view filters, preview with next and previous change, opening a
 * pair in the file compare, the window's own actions, and its panes docked with the mouse.
 */
public class DirectoryCompareWindowTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static void waitFor(Display display, java.util.function.BooleanSupplier done)
	{
		long deadline = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline)
		{
			display.timerExec(20, () -> { });
			if (!display.readAndDispatch())
			{
				display.sleep();
			}
		}
		assertTrue(done.getAsBoolean());
	}

	private Display display;
	private AppController controller;
	private File left;
	private File right;
	private Table table;

	@Before
	public void setUp() throws Exception
	{
		left = tmp.newFolder("left");
		right = tmp.newFolder("right");
		FolderScanTest.write(new File(left, "a.txt"), "a\n");
		FolderScanTest.write(new File(right, "a.txt"), "b\n");
		FolderScanTest.write(new File(left, "same.txt"), "s\n");
		FolderScanTest.write(new File(right, "same.txt"), "s\n");
		FolderScanTest.write(new File(left, "sub/changed.txt"), "1\n2\n3\n4\n5\n");
		FolderScanTest.write(new File(right, "sub/changed.txt"), "1\nX\n3\n4\nY\n");
		FolderScanTest.write(new File(left, "onlyLeft.txt"), "l\n");
		FolderScanTest.write(new File(left, "skip.tmp"), "t\n");
		display = Display.getDefault();
		if (SplashScreen.getFilesImage() == null)
		{
			SplashScreen.loadImages();
		}
		File settings = tmp.newFolder("settings");
		controller = FileCompareWindowTest.controller(display, settings);
	}

	@After
	public void tearDown()
	{
		for (Shell shell : display.getShells())
		{
			shell.dispose();
		}
	}

	/**
	 * Opens the folder compare the way FileOpen does, and waits for its scan.
	 */
	private DirectoryCompareWindow open()
	{
		OpenParams params = new OpenParams(left, right, controller.getConfig().getSettings().getDirectoryCompare().getDefaultProfileSettings());
		DirectoryCompareWindow window = DirectoryCompareWindow.open(controller, params);
		table = (Table)controls(window.getShell(), Table.class, new ArrayList<Control>()).get(0);
		waitFor(display, new java.util.function.BooleanSupplier()
		{
			public boolean getAsBoolean()
			{
				return table.getItemCount() > 0;
			}
		});
		return window;
	}

	static int workers()
	{
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			if (thread.getName().startsWith("WorkerThread"))
			{
				count++;
			}
		}
		return count;
	}

	private TableItem row(String path)
	{
		for (TableItem row : table.getItems())
		{
			if (row.getText(0).equals(path))
			{
				return row;
			}
		}
		return null;
	}

	/**
	 * Selects the row that shows path as a click does.
	 */
	private void select(String path)
	{
		TableItem row = row(path);
		table.setSelection(row);
		Event event = new Event();
		event.item = row;
		table.notifyListeners(SWT.Selection, event);
	}

	static MenuItem menuItem(Shell shell, String menu, String text)
	{
		for (MenuItem top : shell.getMenuBar().getItems())
		{
			if (top.getText().replace("&", "").equals(menu))
			{
				for (MenuItem item : top.getMenu().getItems())
				{
					if (item.getText().replace("&", "").startsWith(text))
					{
						return item;
					}
				}
			}
		}
		throw new AssertionError(menu + " > " + text);
	}

	@Test
	public void comparesTwoFoldersInTheWindow()
	{
		DirectoryCompareWindow window = open();
		// the files of both folders and below, as the top folder is selected
		assertEquals(5, table.getItemCount());
		assertEquals("Modified", row("a.txt").getText(1));
		assertEquals("Unchanged", row("same.txt").getText(1));
		assertEquals("Only Left", row("onlyLeft.txt").getText(1));
		assertEquals("Modified", row("sub/changed.txt").getText(1));
		assertEquals("+0 -0 ~2", row("sub/changed.txt").getText(3));
		// the program's Window menu, which needs the controller
		assertNotNull(menuItem(window.getShell(), "Window", "Preferences"));
		// closing the window ends its worker thread, so the program ends with its last window
		final int workers = workers();
		window.getShell().close();
		waitFor(display, new java.util.function.BooleanSupplier()
		{
			public boolean getAsBoolean()
			{
				return workers() == workers - 1;
			}
		});

	}

	@Test
	public void excludePatternsAndViewFiltersHideRows()
	{
		controller.getConfig().getSettings().getDirectoryCompare().getDefaultProfileSettings().getSettings().getExcludes().setText("*.tmp");
		DirectoryCompareWindow window = open();
		assertNull(row("skip.tmp"));
		assertNotNull(row("same.txt"));
		MenuItem unchanged = menuItem(window.getShell(), "View", "Show Unchanged Files");
		unchanged.notifyListeners(SWT.Selection, new Event());
		assertNull(row("same.txt"));
		assertEquals(3, table.getItemCount());
	}

	@Test
	public void refreshKeepsTheExpandedAndSelectedFolder() throws Exception
	{
		FolderScanTest.write(new File(left, "sub/deeper/d.txt"), "d\n");
		FolderScanTest.write(new File(left, "sub/gone/g.txt"), "g\n");
		final DirectoryCompareWindow window = open();
		Tree tree = (Tree)controls(window.getShell(), Tree.class, new ArrayList<Control>()).get(0);
		TreeItem sub = tree.getItem(0).getItem(0);
		Event expand = new Event();
		expand.item = sub;
		tree.notifyListeners(SWT.Expand, expand);
		sub.setExpanded(true);
		TreeItem deeper = sub.getItem(0);
		tree.setSelection(deeper);
		Event select = new Event();
		select.item = deeper;
		tree.notifyListeners(SWT.Selection, select);
		Object deeperNode = deeper.getData();
		// the selected folder's file, then changed on the right
		assertEquals("sub/deeper/d.txt", table.getItem(0).getText(0));
		FolderScanTest.write(new File(right, "sub/deeper/d.txt"), "e\n");
		// a sibling folder added and one removed
		FolderScanTest.write(new File(right, "sub/added/a.txt"), "a\n");
		assertTrue(new File(left, "sub/gone/g.txt").delete() && new File(left, "sub/gone").delete());
		window.refresh();
		waitFor(display, new java.util.function.BooleanSupplier()
		{
			public boolean getAsBoolean()
			{
				return table.getItem(0).getText(1).equals("Modified");
			}
		});
		assertTrue(sub.getExpanded());
		assertEquals(2, sub.getItemCount());
		assertEquals(1, tree.getSelectionCount());
		assertSame(deeperNode, tree.getSelection()[0].getData());
		assertEquals("sub/deeper/d.txt", table.getItem(0).getText(0));
	}

	@Test
	public void previewsTheSelectedPairAndMovesBetweenChanges()
	{
		final DirectoryCompareWindow window = open();
		select("sub/changed.txt");
		List<Control> panes = controls(window.getShell(), StyledText.class, new ArrayList<Control>());
		final StyledText left = (StyledText)panes.get(0);
		final StyledText right = (StyledText)panes.get(1);
		// shown from its first change
		waitFor(display, () -> right.getText().contains("X") && caretLine(left) == 1);
		window.moveChange(true);
		assertEquals(4, caretLine(left));
		window.moveChange(false);
		assertEquals(1, caretLine(left));
		// past the first change to the previous modified pair, skipping the others
		window.moveChange(false);
		assertEquals("a.txt", table.getSelection()[0].getText(0));
		waitFor(display, () -> right.getText().contains("b"));

		// a pair with one side only shows that side
		select("onlyLeft.txt");
		waitFor(display, () -> left.getText().contains("l"));
		// and scrolls to its start, which an error would have cleared
		while (display.readAndDispatch())
		{
		}
		assertTrue(left.getText().contains("l"));
	}

	@Test
	public void opensTheSelectedPairInTheFileCompare()
	{
		DirectoryCompareWindow window = open();
		select("sub/changed.txt");
		ToolItem open = null;
		for (Control child : window.getShell().getChildren())
		{
			if (child instanceof ToolBar)
			{
				for (ToolItem tool : ((ToolBar)child).getItems())
				{
					if (tool.getText().equals("Open File Compare"))
					{
						open = tool;
					}
				}
			}
		}
		open.notifyListeners(SWT.Selection, new Event());
		final Shell[] frame = new Shell[1];
		waitFor(display, () -> {
			for (Shell shell : display.getShells())
			{
				if (shell.getText().startsWith("changed.txt - changed.txt - File Compare"))
				{
					frame[0] = shell;
				}
			}
			return frame[0] != null && shows(frame[0], "Y");
		});
	}

	/**
	 * Job 29 through the folder window's menus: Window > Full Screen fills the screen, Window >
	 * Lock Window shows "Locked" in the status line, File > Close Window closes the window.
	 */
	@Test
	public void windowMenuFillsTheScreenLocksAndCloses()
	{
		final Shell shell = open().getShell();
		menuItem(shell, "Window", "Full Screen").notifyListeners(SWT.Selection, new Event());
		menuItem(shell, "Window", "Lock Window").notifyListeners(SWT.Selection, new Event());
		waitFor(display, new java.util.function.BooleanSupplier()
		{
			public boolean getAsBoolean()
			{
				for (Control label : controls(shell, Label.class, new ArrayList<Control>()))
				{
					if (((Label)label).getText().equals("Locked"))
					{
						return shell.getFullScreen();
					}
				}
				return false;
			}
		});
		menuItem(shell, "File", "Close Window").notifyListeners(SWT.Selection, new Event());
		assertTrue(shell.isDisposed());
	}

	/**
	 * Job 29's docking with the mouse on the panes' tabs: a tab dropped on a folder's right third
	 * goes beside it, on its middle into it, on its bottom third below it; the next window opens
	 * with that layout.
	 */
	@Test
	public void tabsDraggedSplitOrJoinThePanesAndTheNextWindowKeepsTheLayout()
	{
		Shell shell = open().getShell();
		TabFolder2 files = folder(shell, "Files");
		drag(shell, "Preview", files, files.getSize().x * 5 / 6, files.getSize().y / 2);
		assertEquals(bounds(shell, "Files").y, bounds(shell, "Preview").y);
		assertTrue(bounds(shell, "Preview").x > bounds(shell, "Files").x);

		files = folder(shell, "Files");
		drag(shell, "Folders", files, files.getSize().x / 2, files.getSize().y / 2);
		assertSame(folder(shell, "Files"), folder(shell, "Folders"));

		files = folder(shell, "Files");
		drag(shell, "Preview", files, files.getSize().x / 2, files.getSize().y * 5 / 6);
		Rectangle both = bounds(shell, "Files");
		Rectangle preview = bounds(shell, "Preview");
		assertEquals(both.x, preview.x);
		assertTrue(preview.y > both.y);

		shell.close();
		shell = open().getShell();
		assertEquals(both, bounds(shell, "Folders"));
		assertEquals(preview, bounds(shell, "Preview"));
	}

	/**
	 * Files and Preview joined in one stack: the Files tab clicked, a row clicked, then the Preview
	 * tab pressed and released at rest only selects it. GTK reports the move that brings the pointer
	 * back from the table with the row's button still down.
	 */
	@Test
	public void aClickOnATabOfAJoinedStackLeavesTheLayout()
	{
		Shell shell = open().getShell();
		TabFolder2 files = folder(shell, "Files");
		drag(shell, "Preview", files, files.getSize().x / 2, files.getSize().y / 2);
		TabFolder2 stack = folder(shell, "Files");
		mouse(stack, SWT.MouseDown, onTab(stack, "Files"));
		mouse(stack, SWT.MouseUp, onTab(stack, "Files"));
		select("sub/changed.txt");
		Point preview = onTab(stack, "Preview");
		mouse(stack, SWT.MouseMove, preview);
		mouse(stack, SWT.MouseDown, preview);
		mouse(stack, SWT.MouseUp, preview);
		assertSame(stack, folder(shell, "Files"));
		assertSame(stack, folder(shell, "Preview"));
		assertEquals("Preview", stack.getSelection().getText());
	}

	/**
	 * A double click on a tab shows its pane alone, and again all panes; the close button hides a
	 * pane and View shows it again, every pane inside the window.
	 */
	@Test
	public void panesAreMaximizedHiddenAndShownAgain()
	{
		Shell shell = open().getShell();
		TabFolder2 files = folder(shell, "Files");
		mouse(files, SWT.MouseDoubleClick, onTab(files, "Files"));
		assertEquals(1, controls(shell, TabFolder2.class, new ArrayList<Control>()).size());
		files = folder(shell, "Files");
		mouse(files, SWT.MouseDoubleClick, onTab(files, "Files"));
		assertEquals(3, controls(shell, TabFolder2.class, new ArrayList<Control>()).size());

		TabFolder2 preview = folder(shell, "Preview");
		Rectangle close = preview.getItem(0).getTrim();
		Point onClose = new Point(close.x + close.width / 2, close.y + close.height / 2);
		mouse(preview, SWT.MouseDown, onClose);
		mouse(preview, SWT.MouseUp, onClose);
		assertNull(folder(shell, "Preview"));
		menuItem(shell, "View", "Preview").notifyListeners(SWT.Selection, new Event());
		assertNotNull(folder(shell, "Preview"));
		for (Control pane : controls(shell, TabFolder2.class, new ArrayList<Control>()))
		{
			Rectangle bounds = display.map(pane.getParent(), shell, pane.getBounds());
			assertEquals(bounds.toString(), shell.getClientArea(), shell.getClientArea().union(bounds));
		}
	}

	/**
	 * The tab folder that holds the pane, or null while the pane is hidden.
	 */
	private static TabFolder2 folder(Shell shell, String title)
	{
		for (Control control : controls(shell, TabFolder2.class, new ArrayList<Control>()))
		{
			for (Object item : ((TabFolder2)control).getItemList())
			{
				if (((TabFolderItem)item).getText().equals(title))
				{
					return (TabFolder2)control;
				}
			}
		}
		return null;
	}

	/**
	 * Where the pane's tab folder lies in the window.
	 */
	private Rectangle bounds(Shell shell, String title)
	{
		TabFolder2 folder = folder(shell, title);
		return display.map(folder.getParent(), shell, folder.getBounds());
	}

	/**
	 * A point on the tab's label, left of its close button.
	 */
	private static Point onTab(TabFolder2 folder, String title)
	{
		for (Object item : folder.getItemList())
		{
			if (((TabFolderItem)item).getText().equals(title))
			{
				Rectangle close = ((TabFolderItem)item).getTrim();
				return new Point(close.x - 8, close.y + close.height / 2);
			}
		}
		throw new AssertionError(title);
	}

	private void mouse(TabFolder2 folder, int type, Point at)
	{
		Event event = new Event();
		event.button = type == SWT.MouseMove ? 0 : 1;
		event.stateMask = type == SWT.MouseDown ? 0 : SWT.BUTTON1;
		event.x = at.x;
		event.y = at.y;
		folder.notifyListeners(type, event);
		while (display.readAndDispatch())
		{
		}
	}

	/**
	 * Drags the pane's tab to a point of target.
	 */
	private void drag(Shell shell, String title, Control target, int x, int y)
	{
		TabFolder2 from = folder(shell, title);
		Point end = display.map(target, from, x, y);
		mouse(from, SWT.MouseDown, onTab(from, title));
		mouse(from, SWT.MouseMove, end);
		mouse(from, SWT.MouseUp, end);
	}

	/**
	 * The controls of this type inside parent, in the order they were made.
	 */
	static List<Control> controls(Composite parent, Class type, List<Control> found)
	{
		for (Control child : parent.getChildren())
		{
			if (type.isInstance(child))
			{
				found.add(child);
			}
			if (child instanceof Composite)
			{
				controls((Composite)child, type, found);
			}
		}
		return found;
	}

	private static int caretLine(StyledText text)
	{
		return text.getLineAtOffset(text.getCaretOffset());
	}

	private static boolean shows(Control control, String text)
	{
		if (control instanceof StyledText && ((StyledText)control).getText().contains(text))
		{
			return true;
		}
		if (control instanceof Composite)
		{
			for (Control child : ((Composite)control).getChildren())
			{
				if (shows(child, text))
				{
					return true;
				}
			}
		}
		return false;
	}
}
