/*
 * Layout for TabFolder2 that computes a preferred size from a rough tab strip width and the
 * largest child control size. On layout it gives the whole client area to the selected item's
 * control only. No sizes are cached, so flushCache always reports true.
 */
package nortania;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

final class TabFolderLayout extends Layout {

    public TabFolderLayout() {
    }

    protected final Point computeSize(Composite composite, int wHint, int hHint, boolean force) {
        TabFolder2 tabFolder = (TabFolder2) composite;

        // initial offset
        List tabItemsList = tabFolder.getItemList();
        int xpos;
        // Each tab counts as 32 wide, plus 3 overall. Example: four tabs give 4 << 5 = 128, plus 3
        // = 131.
        xpos = tabItemsList.size() << 5;
        xpos += 3;

        // preferred size of the button control
        Control buttonsControl = tabFolder.getButtonsControl();
        if (buttonsControl != null) {
            // The width is left free (SWT.DEFAULT) and the height is fixed to the tab height.
            Point buttonsSize = buttonsControl.computeSize(SWT.DEFAULT, tabFolder.getTabHeight(), force);
            // Subtracting the negative width adds it. Example: a 40-wide button control turns 131
            // into 171.
            xpos -= -(buttonsSize.x);
        }

        int preferedClientWidth = 0;
        int preferedClientHeight = 0;

        // Width and height are maximised separately, so the result may combine two different
        // controls.
        for (Iterator index = tabItemsList.iterator(); index.hasNext();) {
            TabFolderItem tabItem = (TabFolderItem) index.next();
            Control control = tabItem.getControl();
            Point clientSize = tabFolder.computeControlSize(control, force);
            preferedClientWidth = Math.max(preferedClientWidth, clientSize.x);
            preferedClientHeight = Math.max(preferedClientHeight, clientSize.y);
        }

        Rectangle bounds = tabFolder.computeTrim(0, 0, Math.max(xpos, preferedClientWidth), preferedClientHeight);

        return new Point(bounds.width, bounds.height);
    }

    protected final boolean flushCache(Control control) {
        return true;
    }

    protected final void layout(Composite composite, boolean force) {
        TabFolder2 tabFolder = (TabFolder2) composite;

        TabFolderItem selectedTabItem = tabFolder.getSelection();
        if (selectedTabItem == null) {
            return;
        } else {
            Control tabControl = selectedTabItem.getControl();
            // Unselected controls keep their bounds and visibility here.
            tabControl.setBounds(tabFolder.getClientArea());
            return;
        }
    }
}
