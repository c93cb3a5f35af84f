/*
 * Handles a choice from the folder's tab list menu. Each menu item stores its tab under a data
 * key; the tab is turned into an index and passed to TabFolder2.selectFromMenu with true.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

final class TabMenuSelectionListener extends SelectionAdapter {
    private TabFolder2 tabFolder;

    TabMenuSelectionListener(TabFolder2 tabFolder) {
        this.tabFolder = tabFolder;
    }

    public final void widgetSelected(SelectionEvent e) {
        MenuItem menuItem = (MenuItem) (Object) e.widget;
        TabFolderItem selectedTab = (TabFolderItem) menuItem.getData("QTabFolder_showList_Index");
        int itemIndex = tabFolder.indexOf(selectedTab);
        TabFolder2.selectFromMenu(tabFolder, itemIndex, true);
    }
}
