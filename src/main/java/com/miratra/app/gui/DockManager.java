/*
 * Turns a tree of splits, stacks and named items into nested SplitPanes and tab folders, and keeps
 * the layout model in step with the widgets. Dock items are registered first. setLayout then
 * builds the widgets by calling applyLayout, which parks every item control in a hidden holder,
 * disposes the old folders and rebuilds everything. Before any change to the model, restoreLayout
 * or updateSizes copies the current sash weights and tab selections back into the layout items.
 * Dragging, maximizing and activating items all work by editing the layout model and then
 * rebuilding. dockControls, compositeLayouts and maximizedName are shared with the listener and
 * builder classes in this package.
 */
package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import nortania.Assert2;
import nortania.DockLayoutItem;
import nortania.DockLayoutNode;
import nortania.DockLayoutSplit;
import nortania.DockLayoutStack;
import nortania.IntCompare;
import nortania.Logger;
import nortania.LoggerFactory;
import nortania.MissingElementException;
import nortania.NotificationFormatter;
import nortania.Preconditions;
import nortania.TabFolder2;
import nortania.TabFolderItem;

public final class DockManager {
  private static final Logger log = LoggerFactory.getLogger("q.dockmanager");

  /**
   * Maps each unique, non-empty item name to its DockControl.
   */
  final Map dockControls;
  private DockLayoutSplit layout;
  final DragController dropHandler;
  /**
   * Maps each built folder or pane to its layout node; it is cleared and refilled on every rebuild
   * and is used to resolve drop targets.
   */
  final Map compositeLayouts;
  final SplitPane rootFolder;
  private final List layoutListeners;
  /**
   * Holds the name of the item shown alone; null means the full layout is shown.
   */
  String maximizedName;
  /**
   * An invisible child of rootFolder that keeps item controls alive between rebuilds;
   * disposeChildren skips it.
   */
  final Composite hiddenHolder;
  /**
   * Holds the tallest preferred height among the border controls; it is 0 when there are none.
   */
  int maxTabHeight;

  public DockManager(@NotNull Composite parent) {
    super();
    this.dockControls = new HashMap();
    this.layoutListeners = new ArrayList();
    this.compositeLayouts = new HashMap();
    this.rootFolder = createRoot(false, parent);
    this.dropHandler = new DragController(this);
    // rootFolder must exist first, because the holder is its child.
    this.hiddenHolder = new Composite(this.rootFolder, SWT.NONE);
    this.hiddenHolder.setVisible(false);
    this.hiddenHolder.setData("miratra.border", Boolean.TRUE);
  }

  public final Composite getRootFolder() {
    return this.rootFolder;
  }

  @NotNull
  public final DockLayoutSplit getLayout() {
    return this.layout;
  }

  /**
   * Precondition: the layout names exactly the registered items. Tab height is computed only for
   * the first layout, because items cannot be added after that.
   */
  public final void setLayout(@NotNull DockLayoutSplit newLayout) {
    Assert2.assertTrue(this.matchesControls(newLayout));
    if(this.layout == newLayout) {
      return;
    }
    if(this.layout == null) {
      this.updateTabHeight();
    }
    this.layout = newLayout;
    this.relayout();
  }

  /**
   * Items can only be added before the first layout is set; names must be non-empty and unique.
   */
  public final void addDockControl(@NotNull DockItem dockItem) {
    Assert2.assertTrue(this.layout == null);
    String name;
    Assert2.assertTrue(Preconditions.isNotEmpty(name = dockItem.getName()));
    Assert2.assertTrue(!this.dockControls.containsKey(name));
    dockItem.setManager(this);
    this.dockControls.put(name, new DockControl(this, dockItem, this.hiddenHolder));
  }

  /**
   * Returns true only for exact set equality: a missing name, an extra name or a null layout gives
   * false.
   */
  public final boolean matchesControls(DockLayoutSplit candidate) {
    if(candidate != null) {
      HashSet names = new HashSet();
      candidate.collectNames(names);
      return names.equals(this.dockControls.keySet());
    } else {
      return false;
    }
  }

  /**
   * Writes the live widget sizes and the selected tabs into the current layout model; it does
   * nothing before a layout is set.
   */
  public final void restoreLayout() {
    if(this.layout == null) {
      return;
    }
    this.updateSizes(this.rootFolder, null);
  }

  /**
   * Hides a closable, visible item. Sizes are captured first so the other items keep their current
   * proportions after the rebuild.
   */
  void toggleMaximized(boolean maximized, String name) {
    DockControl dockControl = (DockControl)Assert2.assertNotNull(this.dockControls.get(name));
    if(!dockControl.dockItem.isClosable()) {
      return;
    }
    DockLayoutItem layoutItem;
    if(!(layoutItem = Assert2.assertNotNull(dockControl.layoutItem)).isVisible()) {
      return;
    }
    this.restoreLayout();
    layoutItem.setVisible(false);
    this.relayout();
  }

  /**
   * Returns whether the layout changed. While an item is maximized, the same name gives false and
   * another name switches the maximized item. Otherwise, a visible and already selected item gives
   * false. In every other case the item is made visible and selected, and the layout is rebuilt.
   * In both non-maximized cases the item is then brought forward by detach.
   */
  public final boolean setActiveItem(@NotNull String activeItem) {
    if(this.maximizedName != null) {
      if(IntCompare.equal(this.maximizedName, activeItem)) {
        return false;
      } else {
        this.setMaximized(activeItem);
        return true;
      }
    } else {
      DockControl dockControl = (DockControl)Assert2.assertNotNull(this.dockControls.get(activeItem));
      DockLayoutItem layoutItem = Assert2.assertNotNull(dockControl.layoutItem);
      DockLayoutStack stack = layoutItem.getStack();
      boolean changed;
      if(layoutItem.isVisible() && IntCompare.equal(activeItem, stack.getSelectedName())) {
        changed = false;
      } else {
        this.updateSizes(this.rootFolder, null);
        layoutItem.setVisible(true);
        stack.setSelectedName(activeItem);
        this.relayout();
        changed = true;
      }

      boolean result = changed;
      ((DockControl)this.dockControls.get(activeItem)).detach();
      return result;
    }
  }

  final boolean isMaximized() {
    return this.maximizedName != null;
  }

  final void dropItem(@NotNull TabFolderItem item, @NotNull Composite target, TabFolder2 relativeToTabFolder, int position) {
    log.debug("dropping " + item + " to " + target + " relative to " + relativeToTabFolder + " " + position);
    log.debug("current layout: " + Preconditions.format(this.layout));
    String name;
    if((name = this.findItemName(item.getControl())) == null) {
      throw new MissingElementException("unexpected dragged item " + NotificationFormatter.format(item));
    }

    // A drop on a tab folder moves the item into that folder's stack and selects it there.
    if(target instanceof TabFolder2) {
      Assert2.assertTrue(relativeToTabFolder == null);
      Assert2.assertTrue(position == 0);
      this.restoreLayout();
      DockLayoutItem layoutItem;
      Assert2.assertTrue((layoutItem = Preconditions.findItem(name, this.layout)).isVisible());
      layoutItem.getStack().remove(layoutItem);
      DockLayoutNode node;
      Assert2.assertTrue((node = (DockLayoutNode)this.compositeLayouts.get(target)) instanceof DockLayoutStack);
      DockLayoutStack targetStack = (DockLayoutStack)node;
      targetStack.add(layoutItem);
      targetStack.setSelectedName(name);
    } else {
      // Otherwise the item is dropped beside relativeToTabFolder, whose first tab identifies the
      // stack that anchors the drop.
      if(!(target instanceof SplitPane)) {
        throw new MissingElementException("unsupported composite " + target);
      }

      if(relativeToTabFolder == null) {
        throw new MissingElementException("expected relativeToTabFolder");
      }

      String relativeName;
      if((relativeName = this.findItemName(relativeToTabFolder.getItem(0).getControl())) == null) {
        throw new MissingElementException("unexpected relativeToTabFolder " + relativeToTabFolder);
      }

      // A position of plus or minus 1 means a horizontal split; any other value means vertical. A
      // negative value inserts before the anchor, otherwise after. For example, -1 gives a
      // horizontal split at offset 0, and 2 gives a vertical split at offset 1.
      boolean horizontal = Math.abs(position) == 1;
      int insertOffset = position < 0 ? 0 : 1;
      this.restoreLayout();
      DockLayoutItem relativeItem;
      Assert2.assertTrue((relativeItem = Preconditions.findItem(relativeName, this.layout)).isVisible());
      DockLayoutStack relativeStack = relativeItem.getStack();
      DockLayoutItem draggedItem;
      Assert2.assertTrue((draggedItem = Preconditions.findItem(name, this.layout)).isVisible());
      draggedItem.getStack().remove(draggedItem);
      DockLayoutSplit parentSplit = relativeStack.getParent();
      int index = parentSplit.indexOf(relativeStack);
      // If the parent split runs the other way, the anchor stack is wrapped in a new split at its
      // old index so the new stack can sit beside it.
      if(parentSplit.isHorizontal() != horizontal) {
        parentSplit.remove((DockLayoutNode)relativeStack);
        DockLayoutSplit newSplit = new DockLayoutSplit();
        newSplit.add(relativeStack);
        parentSplit.insert(index, newSplit);
        DockLayoutStack newStack = new DockLayoutStack();
        newStack.add(draggedItem);
        newSplit.insert(insertOffset, newStack);
      } else {
        DockLayoutStack newStack = new DockLayoutStack();
        newStack.add(draggedItem);
        parentSplit.insert(index + insertOffset, newStack);
      }
    }

    // Normalizes the tree after the stack removal and insertion, before it is rebuilt.
    this.layout.normalize();
    log.debug("new layout: " + Preconditions.format(this.layout));
    this.relayout();
  }

  /**
   * Maximizing builds a one-item layout with applyLayout, so this.layout is left unchanged.
   * Passing null rebuilds from that saved layout.
   */
  final void setMaximized(String name) {
    if(IntCompare.equal(this.maximizedName, name)) {
      return;
    }
    if(name != null) {
      Assert2.assertNotNull(this.dockControls.get(name));
      DockLayoutSplit maximizedLayout;
      (maximizedLayout = new DockLayoutSplit()).addItem(name, 0, 0, true);
      this.applyLayout(maximizedLayout);
      this.maximizedName = name;
    } else {
      this.maximizedName = null;
      this.relayout();
    }
  }

  /**
   * Folders use this height for their tabs so every border control fits. The shell is laid out
   * again afterwards.
   */
  private void updateTabHeight() {
    this.maxTabHeight = 0;

    for(DockControl dockControl : (Collection<DockControl>)this.dockControls.values()) {
      if(dockControl.borderControl != null) {
        this.maxTabHeight = Math.max(this.maxTabHeight, LayoutUtils.requirePreferredSize(dockControl.borderControl).y);
      }
    }

    this.rootFolder.getShell().layout();
  }

  private void relayout() {
    this.applyLayout(this.layout);
  }

  /**
   * The order matters here. Layout items are bound to controls first. Controls are parked in the
   * hidden holder before the old folders are disposed, so they are not disposed with them.
   * compositeLayouts is cleared only after that. Redraw is switched off during the rebuild and the
   * finally block turns it back on even if building fails.
   */
  private void applyLayout(@NotNull DockLayoutSplit newLayout) {
    log.debug("layout: " + Preconditions.format(newLayout));
    newLayout.accept(new DockItemListener(this));
    this.rootFolder.setRedraw(false);

    try {
      this.reparentControls();
      this.disposeChildren();
      DockLayoutSplit compacted = Preconditions.compact(newLayout);
      this.compositeLayouts.clear();
      HashMap itemToControl = new HashMap();
      HashMap folderByLayout;
      (folderByLayout = new HashMap()).put(compacted, this.rootFolder);
      // The builder visits the compacted tree but receives the uncompacted layout to look items up
      // and map composites to nodes.
      compacted.accept(new DockLayoutBuilder(this, itemToControl, newLayout, folderByLayout));
      this.rootFolder.layout(null, 1);
    } finally {
      this.rootFolder.setRedraw(true);
    }

    this.notifyListeners();
  }

  private void reparentControls() {
    for(DockControl dockControl : (Collection<DockControl>)this.dockControls.values()) {
      dockControl.reparent(this.hiddenHolder);
    }
  }

  private void disposeChildren() {
    Control[] children = this.rootFolder.getChildren();
    int length = children.length;

    for(int i = 0; i < length; ++i) {
      Control child;
      if((child = children[i]) != this.hiddenHolder) {
        child.dispose();
      }
    }

  }

  /**
   * Recurses through the panes, writing each visible folder's weight and the pane's cross extent
   * into its items. In a horizontal pane 300 high, a folder with weight 120 gives each of its
   * items width 120 and height 300. A null onlyChild updates every child. Each visited folder's
   * selected tab is also stored as its stack's selected name.
   */
  private void updateSizes(@NotNull SplitPane rootFolder, Control onlyChild) {
    // Fires the sash event first so the weights reflect the current sash positions.
    rootFolder.fireSashEvent();
    Point size = rootFolder.getSize();
    boolean horizontal = (rootFolder.getOrientation() & SWT.HORIZONTAL) != 0;
    int extent = Math.max(0, horizontal ? size.y : size.x);
    Control[] children;
    int length = (children = rootFolder.getChildren()).length;

    for(int i = 0; i < length; ++i) {
      Control child;
      if((child = children[i]).isVisible()) {
        Set items;
        if((onlyChild == null || child == onlyChild) && (items = this.getItemsFor(child)).size() > 0) {
          int weight = rootFolder.getWeight(child);

          for(DockLayoutItem layoutItem : (Set<DockLayoutItem>)items) {
            if(horizontal) {
              layoutItem.setWidth(weight);
              layoutItem.setHeight(extent);
            } else {
              layoutItem.setWidth(extent);
              layoutItem.setHeight(weight);
            }
          }
        }

        if(child instanceof SplitPane) {
          this.updateSizes((SplitPane)child, onlyChild);
        } else if(child instanceof TabFolder2) {
          // Precondition: every visible folder has a selected tab.
          DockControl dockControl = this.findDockControl(Assert2.assertNotNull(((TabFolder2)child).getSelection()));
          dockControl.layoutItem.getStack().setSelectedName(dockControl.layoutItem.getName());
        }
      }
    }

  }

  @NotNull
  private Set getItemsFor(@NotNull Control control) {
    if(!(control instanceof TabFolder2)) {
      return Collections.emptySet();
    }

    Set items = null;
    for(Map.Entry entry : (Set<Map.Entry>)this.dockControls.entrySet()) {
      DockControl dockControl = (DockControl)entry.getValue();
      if(dockControl.tabItem != null && dockControl.getFolder() == control) {
        if(items == null) {
          items = new HashSet();
        }

        items.add(dockControl.layoutItem);
      }
    }

    return items != null ? Collections.unmodifiableSet(items) : Collections.emptySet();
  }

  /**
   * Finds the control that owns this tab item and throws MissingElementException if none does.
   */
  private DockControl findDockControl(@NotNull TabFolderItem tabFolderItem) {
    for(Map.Entry entry : (Set<Map.Entry>)this.dockControls.entrySet()) {
      DockControl dockControl = (DockControl)entry.getValue();
      if(dockControl.tabItem != null && dockControl.tabItem == tabFolderItem) {
        return dockControl;
      }
    }

    throw new MissingElementException("no dockControl for item " + tabFolderItem.getText());
  }

  /**
   * A true flag creates a horizontal pane and false a vertical one, both with smooth sash
   * dragging.
   */
  static SplitPane createRoot(boolean disposed, Composite parent) {
    return new SplitPane(parent, (disposed ? SWT.HORIZONTAL : SWT.VERTICAL) | SWT.SMOOTH);
  }

  final void notifyListeners() {
    for(Object listener : this.layoutListeners) {
    }
  }

  /**
   * Walks up from the control through its parents until one is an item control or a border
   * control, then returns that item's name, or null if none matches. The lookup map is rebuilt on
   * each call.
   */
  private String findItemName(@NotNull Control control) {
    Map nameMap = this.buildNameMap();

    for(Control current = control; current != null; current = current.getParent()) {
      String name;
      if((name = (String)nameMap.get(current)) != null) {
        return name;
      }
    }

    return null;
  }

  private Map buildNameMap() {
    HashMap nameMap = new HashMap();

    for(Map.Entry entry : (Set<Map.Entry>)this.dockControls.entrySet()) {
      String name = (String)entry.getKey();
      DockControl dockControl = (DockControl)entry.getValue();
      nameMap.put(dockControl.itemControl, name);
      if(dockControl.borderControl != null) {
        nameMap.put(dockControl.borderControl, name);
      }
    }

    return nameMap;
  }
}
