/*
 * Follows a tab switch in one folder. When this control's tab becomes the folder's selection, it
 * shows this control's border control in the folder's shared top-right slot. It then records the
 * tab as its stack's selected name and notifies the manager's listeners.
 */
package com.miratra.app.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import nortania.ControlListener2;
import nortania.DockLayoutItem;
import nortania.TabFolder2;

final class DockTabSelectionListener extends SelectionAdapter {
  private TabFolder2 folder;
  private DockControl dockControl;

  DockTabSelectionListener(DockControl dockControl, TabFolder2 folder) {
    super();
    this.dockControl = dockControl;
    this.folder = folder;
  }

  public final void widgetSelected(SelectionEvent event) {
    // Every tab in the folder has one of these listeners, and only the listener whose tab is now
    // selected acts.
    if(this.folder.getSelection() != this.dockControl.tabItem) {
      return;
    }
    this.folder.setSelection(this.dockControl.tabItem);
    ControlListener2 border;
    if((border = (ControlListener2)this.folder.getTopRight()) != null) {
      border.setControl(this.dockControl.borderControl);
    }

    DockLayoutItem layoutItem;
    (layoutItem = this.dockControl.layoutItem).getStack().setSelectedName(layoutItem.getName());
    this.dockControl.manager.notifyListeners();
  }
}
