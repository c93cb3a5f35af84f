/*
 * Keeps a dock tab from being closed as a tab. When the folder reports a selection on this
 * control's own tab, it cancels the event by clearing event.doit. It then asks the manager to hide
 * that item from the layout and moves focus into the root folder.
 */
package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

import nortania.TabFolderCallback;
import nortania.TabFolderEvent;

final class DockCloseListener implements TabFolderCallback {
  private DockControl dockControl;

  DockCloseListener(DockControl dockControl) {
    super();
    this.dockControl = dockControl;
  }

  public final void onSelected(@NotNull TabFolderEvent event) {
    // A folder holds several dock controls and each adds its own callback, so a callback acts only
    // on events for its own tab.
    if(event.item != this.dockControl.tabItem) {
      return;
    }
    event.doit = false;
    String name = this.dockControl.dockItem.getName();
    // The false argument is not read by toggleMaximized, which hides the item only when it is
    // closable and still visible.
    this.dockControl.manager.toggleMaximized(false, name);
    SwtUtils.ensureFocusWithin(this.dockControl.manager.rootFolder);
  }

  public final void onDefaultSelected(@NotNull TabFolderEvent event) {
  }
}
