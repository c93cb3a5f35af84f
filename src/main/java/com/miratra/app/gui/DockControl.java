/*
 * Holds one DockItem's widgets and moves them between the manager's hidden holder and the tab
 * folders. The constructor creates the item control and an optional border control as children of
 * the hidden holder. attach makes the item control a tab of a TabFolder2 and installs its
 * listeners. reparent moves the widgets back and clears tabItem and folder. DockManager calls
 * reparent on every control before it disposes the old folders, then calls attach from
 * DockLayoutBuilder, so the widgets survive each rebuild.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import nortania.Assert2;
import nortania.Constants;
import nortania.ControlListener2;
import nortania.DockLayoutItem;
import nortania.GridBuilder;
import nortania.TabFolder2;
import nortania.TabFolderItem;

/**
 * tabItem and folder are non-null only while the control is attached; reparent and the folder's
 * dispose listener reset both to null.
 */
final class DockControl {
  TabFolderItem tabItem;
  TabFolder2 folder;
  final DockItem dockItem;
  final Control itemControl;
  final Control borderControl;
  public DockLayoutItem layoutItem;
  final DockManager manager;

  DockControl(DockManager manager, @NotNull DockItem dockItem, @NotNull Composite border) {
    super();
    this.manager = manager;
    this.dockItem = dockItem;
    // When this flag is on (the default), the item's control sits in a one-cell grid container
    // that resizes with it, and itemControl refers to that container rather than to the item's own
    // control.
    if(Constants.getBoolean("workaround.bug358872", true)) {
      Composite container;
      (container = WidgetFactory.createComposite(border)).setData("miratra.border", border.getData("miratra.border"));
      Control control = dockItem.createControl(container);
      GridBuilder builder = new GridBuilder(container);
      builder.addResizeColumn();
      builder.addResizeRow(0);
      builder.placeControl(control, 0, 0);
      this.itemControl = container;
    } else {
      this.itemControl = dockItem.createControl(border);
    }

    Control topRightControl = dockItem.createBorderControl(border);
    // Runs only after both the item control and the border control exist.
    dockItem.controlsCreated();
    this.borderControl = topRightControl;
  }

  @Override
  public final String toString() {
    return this.dockItem.getName();
  }

  /**
   * Controls already under the given border are left in place; a null borderControl is skipped.
   */
  public final void reparent(Composite border) {
    if(this.itemControl.getParent() != border) {
      this.itemControl.setParent(border);
    }

    if(this.borderControl != null && this.borderControl.getParent() != border) {
      this.borderControl.setParent(border);
    }

    this.tabItem = null;
    this.folder = null;
  }

  /**
   * Precondition: the control is detached (folder is null), which applyLayout ensures by calling
   * reparent on every control first.
   */
  public final void attach(@NotNull TabFolder2 tabFolder, boolean selectTab) {
    Assert2.assertTrue(this.folder == null);
    this.folder = tabFolder;
    this.itemControl.setParent(tabFolder);
    // Only closable items get a close button on their tab.
    this.tabItem = new TabFolderItem(this.itemControl, tabFolder, this.dockItem.isClosable() ? SWT.CLOSE : SWT.NONE);
    tabFolder.addTabFolderCallback(new DockCloseListener(this));
    tabFolder.addItemSelectionListener(new DockDefaultSelectionListener(this));
    // A folder's top-right slot is one ControlListener2 shared by all its tabs. It is created the
    // first time a tab with a border control is attached, and it shows only the selected tab's
    // border control.
    ControlListener2 border = (ControlListener2)tabFolder.getTopRight();
    if(this.borderControl != null) {
      if(border == null) {
        (border = new ControlListener2(false, true, false, false, tabFolder)).setControl((Control)null);
        tabFolder.setTopRight(border);
      }

      // Border controls of tabs that are not selected are still parented into the shared slot, so
      // switching tabs only swaps the shown control.
      this.borderControl.setParent(border);
    }

    if(selectTab) {
      tabFolder.setSelection(this.tabItem);
      if(border != null) {
        border.setControl(this.borderControl);
      }
    }

    // This listener is added after the initial selection, so the setSelection above is handled
    // here and not by that listener.
    tabFolder.addItemSelectionListener(new DockTabSelectionListener(this, tabFolder));
    DockItemSite itemListener = new DockItemSite(this, tabFolder);
    itemListener.install();
    itemListener.update();
    this.dockItem.addSite(itemListener);
    // When the folder is disposed, this listener detaches the site and clears tabItem and folder,
    // so a later attach passes its assertion.
    tabFolder.addDisposeListener(new DockDisposeListener(this, itemListener));
  }

  @NotNull
  public final Control getFolder() {
    return this.folder;
  }

  /**
   * Requires an attached control. It brings its tab to the front and hands its itemControl to the
   * item's activate.
   */
  public final void detach() {
    this.folder.setSelection(this.tabItem);
    this.dockItem.activate(this.itemControl);
  }
}
