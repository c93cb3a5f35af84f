/*
 * Cleans up one dock control when its tab folder is disposed.
 */
package com.miratra.app.gui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class DockDisposeListener implements DisposeListener {
  private DockItemSite listener;
  private DockControl dockControl;

  DockDisposeListener(DockControl dockControl, DockItemSite listener) {
    super();
    this.dockControl = dockControl;
    this.listener = listener;
  }

  public final void widgetDisposed(DisposeEvent event) {
    // Unregisters the site so the item stops updating a tab that is gone. The cleared fields let
    // the control be attached to a new folder.
    this.dockControl.dockItem.removeSite(this.listener);
    this.dockControl.tabItem = null;
    this.dockControl.folder = null;
  }
}
