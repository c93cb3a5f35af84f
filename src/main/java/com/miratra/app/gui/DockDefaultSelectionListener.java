/*
 * Handles double-click (default selection) on the tab of one dock control.
 */
package com.miratra.app.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class DockDefaultSelectionListener extends SelectionAdapter {
  private DockControl dockControl;

  DockDefaultSelectionListener(DockControl dockControl) {
    super();
    this.dockControl = dockControl;
  }

  public final void widgetDefaultSelected(SelectionEvent event) {
    if(event.item != this.dockControl.tabItem) {
      return;
    }
    // Toggles maximizing: if any item is maximized it restores the full layout with null,
    // otherwise it maximizes this item by name.
    this.dockControl.manager.setMaximized(this.dockControl.manager.maximizedName != null?null:this.dockControl.dockItem.getName());
  }
}
