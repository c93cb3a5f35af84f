/*
 * Walks a layout tree before it is built and binds each named layout item to the DockControl with
 * the same name. Stacks and splits are ignored.
 */
package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

import nortania.DockLayoutItem;
import nortania.DockLayoutSplit;
import nortania.DockLayoutStack;
import nortania.DockLayoutVisitor;

final class DockItemListener implements DockLayoutVisitor {
  private DockManager manager;

  DockItemListener(DockManager manager) {
    super();
    this.manager = manager;
  }

  public final void visitStack(@NotNull DockLayoutStack stack) {
  }

  /**
   * applyLayout relies on this, because the sizing, selection and drop code later reads
   * dockControl.layoutItem.
   */
  public final void visitItem(@NotNull DockLayoutItem item) {
    DockControl dockControl;
    (dockControl = (DockControl)this.manager.dockControls.get(item.getName())).layoutItem = item;
  }

  public final void visitSplit(@NotNull DockLayoutSplit split) {
  }
}
