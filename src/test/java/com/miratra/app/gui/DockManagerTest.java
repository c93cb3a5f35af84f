package com.miratra.app.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nortania.DockLayoutItem;
import nortania.DockLayoutSplit;
import nortania.DockLayoutStack;
import nortania.Preconditions;
import nortania.TabFolder2;
import nortania.TabFolderItem;

/**
 * Docking panes with the mouse as a user does it: tabs dragged to a folder's side and back,
 * double-clicked to maximize, and closed with their close button.
 */
public class DockManagerTest {
    private Display display;
    private Shell shell;
    private DockManager manager;

    private static final class View extends DockItem {
        View(String name) {
            super(name, name.toUpperCase());
        }

        @Override
        protected Control createControl(Composite parent) {
            return new Label(parent, SWT.NONE);
        }
    }

    @Before
    public void setUp() {
        display = Display.getDefault();
        shell = new Shell(display);
        shell.setLayout(new FillLayout());
        shell.setSize(600, 400);
        manager = new DockManager(shell);
        manager.addDockControl(new View("a"));
        manager.addDockControl(new View("b"));
        DockLayoutStack stack = new DockLayoutStack();
        stack.add(new DockLayoutItem("a", 300, 400, true));
        stack.add(new DockLayoutItem("b", 300, 400, true));
        DockLayoutSplit layout = new DockLayoutSplit();
        layout.add(stack);
        shell.open();
        manager.setLayout(layout);
        shell.layout(true, true);
        flush();
    }

    @After
    public void tearDown() {
        shell.dispose();
    }

    private void flush() {
        while (display.readAndDispatch()) {
            // handle pending events
        }
    }

    private String layout() {
        return Preconditions.format(manager.getLayout());
    }

    private List folders() {
        List result = new ArrayList();
        collectFolders(manager.getRootFolder(), result);
        return result;
    }

    private static void collectFolders(Composite composite, List result) {
        for (Control child : composite.getChildren()) {
            if (child instanceof TabFolder2) {
                result.add(child);
            } else if (child instanceof SplitPane) {
                collectFolders((Composite) child, result);
            }
        }
    }

    private static TabFolder2 folderShowing(List folders, String title) {
        for (Object folder : folders) {
            TabFolder2 tabs = (TabFolder2) folder;
            for (int i = 0; i < tabs.getItemCount(); i++) {
                if (title.equals(tabs.getItem(i).getText())) {
                    return tabs;
                }
            }
        }
        return null;
    }

    /**
     * A point on the tab's label, left of its close button.
     */
    private static Point onTab(TabFolder2 folder, String title) {
        for (int i = 0; i < folder.getItemCount(); i++) {
            TabFolderItem item = folder.getItem(i);
            if (title.equals(item.getText())) {
                Rectangle close = item.getTrim();
                return new Point(close.x - 8, close.y + close.height / 2);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private void mouse(TabFolder2 folder, int type, Point at) {
        Event event = new Event();
        event.button = type == SWT.MouseMove ? 0 : 1;
        event.stateMask = type == SWT.MouseDown ? 0 : SWT.BUTTON1;
        event.x = at.x;
        event.y = at.y;
        folder.notifyListeners(type, event);
        flush();
    }

    private void drag(TabFolder2 from, String title, Control target, int targetX, int targetY) {
        Point start = onTab(from, title);
        Point end = display.map(target, from, targetX, targetY);
        mouse(from, SWT.MouseDown, start);
        mouse(from, SWT.MouseMove, end);
        mouse(from, SWT.MouseUp, end);
    }

    @Test
    public void tabDroppedOnTheRightThirdSplitsTheFolderAndDroppedBackJoinsIt() {
        TabFolder2 folder = (TabFolder2) folders().get(0);
        Point size = folder.getSize();

        drag(folder, "B", folder, size.x * 5 / 6, size.y / 2);

        assertEquals("V(H([a*] [b*]))", layout());
        List split = folders();
        assertEquals(2, split.size());
        TabFolder2 left = folderShowing(split, "A");
        TabFolder2 right = folderShowing(split, "B");
        assertNotNull(left);
        assertNotNull(right);
        Rectangle leftBounds = left.getBounds();
        assertEquals(leftBounds.y, right.getBounds().y);

        Point center = new Point(leftBounds.width / 2, leftBounds.height / 2);
        drag(right, "B", left, center.x, center.y);

        assertEquals("V([a b*])", layout());
        assertEquals(1, folders().size());
        assertEquals(2, ((TabFolder2) folders().get(0)).getItemCount());
    }

    @Test
    public void tabDroppedOnTheBottomThirdStacksTheFoldersVertically() {
        TabFolder2 folder = (TabFolder2) folders().get(0);
        Point size = folder.getSize();

        drag(folder, "A", folder, size.x / 2, size.y * 5 / 6);

        assertEquals("V([b*] [a*])", layout());
    }

    @Test
    public void doubleClickMaximizesATabAndAgainRestoresTheLayout() {
        TabFolder2 folder = (TabFolder2) folders().get(0);
        drag(folder, "B", folder, folder.getSize().x * 5 / 6, folder.getSize().y / 2);
        TabFolder2 left = folderShowing(folders(), "A");

        mouse(left, SWT.MouseDoubleClick, onTab(left, "A"));

        assertEquals(1, folders().size());
        assertEquals("A", ((TabFolder2) folders().get(0)).getItem(0).getText());
        assertEquals("V(H([a*] [b*]))", layout());

        TabFolder2 maximized = (TabFolder2) folders().get(0);
        mouse(maximized, SWT.MouseDoubleClick, onTab(maximized, "A"));

        assertEquals(2, folders().size());
    }

    @Test
    public void closeButtonHidesTheItemAndSetActiveItemShowsItAgain() {
        TabFolder2 folder = (TabFolder2) folders().get(0);
        Rectangle close = folder.getItem(1).getTrim();
        Point onClose = new Point(close.x + close.width / 2, close.y + close.height / 2);

        mouse(folder, SWT.MouseDown, onClose);
        mouse(folder, SWT.MouseUp, onClose);

        assertEquals("V([a* -b])", layout());
        assertEquals(1, ((TabFolder2) folders().get(0)).getItemCount());

        manager.setActiveItem("b");

        assertEquals("V([a b*])", layout());
        assertEquals(2, ((TabFolder2) folders().get(0)).getItemCount());
    }

    @Test
    public void layoutIsKeptAsTextAndReadBack() {
        TabFolder2 folder = (TabFolder2) folders().get(0);
        drag(folder, "B", folder, folder.getSize().x * 5 / 6, folder.getSize().y / 2);
        manager.restoreLayout();

        String text = DockLayoutSplit.store(manager.getLayout());
        DockLayoutSplit read = DockLayoutSplit.parse(text);

        assertEquals(layout(), Preconditions.format(read));
        assertEquals(text, DockLayoutSplit.store(read));
        assertTrue(manager.matchesControls(read));
        assertEquals("V([a* -b])", Preconditions.format(DockLayoutSplit.parse("([a*:300x400 -b:200x100 ])")));
        try {
            DockLayoutSplit.parse("([a*:300x400 ]");
            fail();
        } catch (RuntimeException expected) {
            // the window then falls back to its default layout
        }
    }

    @Test
    public void panesClosedShownAgainAndDockedStayInsideTheWindow() {
        shell.dispose();
        shell = new Shell(display);
        shell.setLayout(new FillLayout());
        shell.setSize(906, 600);
        manager = new DockManager(shell);
        DockLayoutSplit main = new DockLayoutSplit();
        DockLayoutSplit right = new DockLayoutSplit();
        main.addItem("folders", 250, 600, true);
        main.add(right);
        right.addItem("files", 750, 350, true);
        right.addItem("preview", 750, 250, true);
        DockLayoutSplit root = new DockLayoutSplit();
        root.add(main);
        for (String name : new String[] {"folders", "files", "preview"}) {
            manager.addDockControl(new View(name));
        }
        shell.open();
        manager.setLayout(root);
        flush();
        for (String title : new String[] {"FOLDERS", "FILES", "PREVIEW"}) {
            TabFolder2 folder = folderShowing(folders(), title);
            Rectangle close = folder.getItem(0).getTrim();
            Point onClose = new Point(close.x + close.width / 2, close.y + close.height / 2);
            mouse(folder, SWT.MouseDown, onClose);
            mouse(folder, SWT.MouseUp, onClose);
        }
        assertEquals(0, folders().size());
        for (String name : new String[] {"folders", "files", "preview"}) {
            manager.setActiveItem(name);
        }
        TabFolder2 target = folderShowing(folders(), "FOLDERS");
        drag(folderShowing(folders(), "PREVIEW"), "PREVIEW", target, target.getSize().x / 2, target.getSize().y / 2);

        Rectangle area = manager.getRootFolder().getClientArea();
        for (Object folder : folders()) {
            Control pane = (Control) folder;
            Rectangle bounds = display.map(pane.getParent(), manager.getRootFolder(), pane.getBounds());
            assertEquals(layout() + " " + bounds, area, area.union(bounds));
        }
    }
}
