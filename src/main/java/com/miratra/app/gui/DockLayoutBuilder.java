/*
 * Builds SWT widgets from a compacted layout tree as a visitor. Splits become SplitPanes and
 * stacks become tab folders, and each item's DockControl is attached to its stack's folder. Two
 * maps carry state between visits: folderByLayout maps a split to its pane, and itemToControl maps
 * a stack to its folder. Each visit looks up its parent's widget in these maps, so parents must be
 * visited before their children. visitItem also fills the manager's compositeLayouts by walking
 * from each folder up to the root.
 */
package com.miratra.app.gui;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

import nortania.Assert2;
import nortania.DockLayoutItem;
import nortania.DockLayoutNode;
import nortania.DockLayoutSplit;
import nortania.DockLayoutStack;
import nortania.DockLayoutVisitor;
import nortania.IntCompare;
import nortania.Preconditions;
import nortania.TabFolder2;

final class DockLayoutBuilder implements DockLayoutVisitor {
  private DockLayoutSplit rootLayout;
  private Map itemToControl;
  private Map folderByLayout;
  private DockManager manager;

  DockLayoutBuilder(DockManager manager, Map itemToControl, DockLayoutSplit rootLayout, Map folderByLayout) {
    super();
    this.manager = manager;
    this.itemToControl = itemToControl;
    this.rootLayout = rootLayout;
    this.folderByLayout = folderByLayout;
  }

  public final void visitStack(@NotNull DockLayoutStack stack) {
    DockLayoutSplit parent = stack.getParent();
    // The parent split must already be in folderByLayout: the root is seeded by applyLayout and
    // nested splits by visitSplit.
    SplitPane parentPane = (SplitPane)this.folderByLayout.get(parent);
    // The folder is created with a true flag only when the hidden holder's "miratra.border" data
    // is Boolean.FALSE.
    TabFolder2 tabFolder = new ComputedSizePanel(parentPane, this.manager.hiddenHolder.getData("miratra.border") == Boolean.FALSE);
    // A maxTabHeight of 0, meaning no item has a border control, keeps the folder's default tab
    // height.
    if(this.manager.maxTabHeight > 0) {
      tabFolder.setTabHeight(this.manager.maxTabHeight);
    }

    this.itemToControl.put(stack, tabFolder);
    // The weight is the stack's size along the parent's axis, so it is a width in a horizontal
    // split and a height otherwise.
    parentPane.setWeight(tabFolder, stack.getSize(parent.isHorizontal()));
    this.manager.dropHandler.addListeners(tabFolder);
  }

  public final void visitSplit(@NotNull DockLayoutSplit split) {
    DockLayoutSplit parent = split.getParent();
    SplitPane parentPane = (SplitPane)this.folderByLayout.get(parent);
    SplitPane pane = DockManager.createRoot(split.isHorizontal(), parentPane);
    this.folderByLayout.put(split, pane);
    parentPane.setWeight(pane, split.getSize(parent.isHorizontal()));
  }

  /**
   * The tab is selected on attach only if the item is its stack's selected name.
   */
  public final void visitItem(@NotNull DockLayoutItem item) {
    DockLayoutStack stack = item.getStack();
    TabFolder2 tabFolder = (TabFolder2)this.itemToControl.get(stack);
    DockControl dockControl;
    (dockControl = (DockControl)this.manager.dockControls.get(item.getName())).attach(tabFolder, IntCompare.equal(item.getName(), stack.getSelectedName()));

    // map every composite from the tab folder up to the root onto its layout node
    DockLayoutItem rootItem = Preconditions.findItem(item.getName(), this.rootLayout);
    // Pairs each composite with a node of rootLayout, which is the uncompacted layout, while
    // climbing both trees at the same pace until the layout root is reached.
    Composite composite = tabFolder;
    DockLayoutNode node = rootItem.getStack();

    while(node != this.rootLayout) {
      Assert2.assertNotNull(node);
      Assert2.assertNotNull(composite);
      DockLayoutNode existing;
      // A folder with several tabs is walked once per item, so a composite already mapped must map
      // to the same node.
      if((existing = (DockLayoutNode)this.manager.compositeLayouts.get(composite)) == null) {
        this.manager.compositeLayouts.put(composite, node);
      } else {
        Assert2.assertTrue(existing == node);
      }

      node = node.getParent();
      composite = composite.getParent();
    }

    // When the walk ends, the composite must be the root pane.
    Assert2.assertTrue(composite == this.manager.rootFolder);
  }
}
