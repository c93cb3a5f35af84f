/*
 * Mouse handling that drives a tab drag. A left press on a tab, outside its trim, records the
 * source and captures the mouse, but only while the dock is not maximized. Moves with only button
 * 1 held wait for a 9-pixel threshold and then work out a drop target from the folder under the
 * pointer, setting the cursor and overlay to match. A release resets the cursor, overlay and
 * capture, and drops the item if the left button ended over a target.
 */
package com.miratra.app.gui;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import nortania.Assert2;
import nortania.TabFolder2;
import nortania.TabFolderItem;

final class DragEventListener implements Listener {
  private DragController owner;

  DragEventListener(final DragController owner) {
    this.owner = owner;
  }

  public final void handleEvent(Event dragEvent) {
    switch (dragEvent.type) {
      case SWT.MouseDown:
        // Every press clears the earlier source, so a press that cannot start a drag leaves
        // nothing to drag.
        owner.dragSource = null;
        if (!(dragEvent.button == 1 && !owner.owner.isMaximized())) {
          break;
        }

        final TabFolder2 search = (TabFolder2) dragEvent.widget;
        final TabFolderItem item = search.getItemAt(dragEvent.x, dragEvent.y);
        // A press that is not on an item, or lands inside the item's trim, starts no drag.
        if (item == null || item.getTrim().contains(dragEvent.x, dragEvent.y)) {
          break;
        }

        owner.dragSource = item;
        owner.dragStart = new Point(dragEvent.x, dragEvent.y);
        // Capture keeps move and release events coming to this folder even after the pointer
        // leaves it, so coordinates stay relative to the source folder.
        search.setCapture(true);
        break;
      case SWT.MouseUp:
        if (owner.dragSource == null) {
          break;
        }
        owner.dragStart = null;

        owner.setCursorType(SWT.CURSOR_ARROW);
        owner.scroller.dispose();

      {
        final TabFolder2 capture = (TabFolder2) dragEvent.widget;
        capture.setCapture(false);

        // A release of another button still ends the drag below, but only a left release over a
        // target performs the drop.
        if (dragEvent.button == 1 && owner.dropTarget != null) {
          owner.owner.dropItem(owner.dragSource, owner.dropTarget.parent, owner.dropTarget.tabFolder, owner.dropTarget.direction);
        }
        // The release ends the drag, so a later move without a new press drags nothing.
        owner.dragSource = null;
        owner.dropTarget = null;
        break;
      }
      case SWT.MouseMove:
        if (owner.dragSource == null) {
          break;
        }
        // The mask comparison passes only when button 1 is the sole button held; button 1 together
        // with button 3, for example, is rejected.
        if ((dragEvent.stateMask & SWT.BUTTON_MASK) != SWT.BUTTON1) {
          break;
        }
        // Example: with a press at (10,10), a move to (15,15) is about 7.1 pixels away and is
        // ignored, while (17,17) is about 9.9 pixels away and starts the drag. Nulling dragStart
        // then skips this test on later moves.
        if (owner.dragStart != null && (SwtUtils.distance(owner.dragStart, new Point(dragEvent.x, dragEvent.y)) < 9.0)) {
          break;
        }
        owner.dragStart = null;

        {
          int x = dragEvent.x;
          int y = dragEvent.y;
          SplitSpec newTarget;
          if (owner.dragSource == null) {
            newTarget = null;
          } else {
            TabFolder2 stripe = owner.dragSource.getFolder();
            if ((stripe == null) || stripe.isDisposed()) {
              newTarget = null;
            } else {
              // The pointer is mapped from source-folder coordinates into the root folder, and the
              // deepest control at that spot leads to its owning top-level folder.
              Point point = owner.display.map(stripe, owner.owner.getRootFolder(), x, y);
              Control underPoint = SwtUtils.findChildAt(owner.owner.getRootFolder(), point.x, point.y);
              final TabFolder2 directChild = owner.findOwnerWidget(underPoint);
              if (directChild == null)
              {
                newTarget = null;
              } else {
                final Composite split = directChild.getParent();
                // Only folders whose parent is a SplitPane can be dropped on or split.
                if (!(split instanceof SplitPane)) {
                  newTarget = null;
                } else {
                  SplitPane parentSplit = (SplitPane) split;

                  Point localPoint = owner.display.map(stripe, directChild, x, y);
                  Point size = directChild.getSize();
                  int xzone = DragController.zoneOf(localPoint.x, size.x);
                  final int yzone = DragController.zoneOf(localPoint.y, size.y);

                  // The centre zone on both axes means adding the item as a tab of that folder.
                  // This is refused when the dragged item is already that folder's last item.
                  if (xzone == 0 && yzone == 0) {
                    TabFolderItem lastItem = directChild.getItem(directChild.getItemCount() - 1);
                    if (owner.dragSource == lastItem) {
                      newTarget = null;
                    } else {
                      newTarget = new SplitSpec(directChild);
                    }
                  } else {
                    int orientation;
                    int zone;
                    int dir;
                    int rightDist = size.x - localPoint.x;
                    int leftDist = localPoint.x;
                    int sideDist = size.y - localPoint.y;
                    int topDist = localPoint.y;
                    // In the left third a horizontal split before the folder is chosen, unless the
                    // pointer is also in the top or bottom third and nearer that edge. Example on
                    // a 300x300 folder: at (20,10) topDist 10 is less than leftDist 20, so the
                    // split is vertical with zone -1. At (10,20) it stays horizontal with zone -1.
                    if (xzone < 0) {
                      orientation = SWT.HORIZONTAL;
                      zone = -1;
                      if (yzone < 0 && topDist < leftDist) {
                        orientation = SWT.VERTICAL;
                      } else if (yzone > 0 && sideDist < leftDist) {
                        orientation = SWT.VERTICAL;
                        zone = 1;
                      }
                    } else if (xzone > 0) {
                      orientation = SWT.HORIZONTAL;
                      zone = 1;
                      if (yzone < 0 && topDist < rightDist) {
                        orientation = SWT.VERTICAL;
                        zone = -1;
                      } else if (yzone > 0 && sideDist < rightDist) {
                        orientation = SWT.VERTICAL;
                      }
                    } else {
                      // Here xzone is 0 and yzone is not 0, so only -1 (above) or 1 (below) can
                      // result.
                      orientation = SWT.VERTICAL;
                      zone = yzone <= 0 ? -1 : 1;
                    }
                    boolean createView;
                    // No split is offered when the folder holds only the dragged item. None is
                    // offered either when, along the parent's own orientation, the neighbour on
                    // that side is a folder holding only the dragged item.
                    if (directChild.getItemCount() != 1 || directChild.getItem(0) != owner.dragSource) {
                      if (parentSplit.getOrientation() == orientation) {
                        List<Control> children = parentSplit.getVisibleControls(true);
                        int targetIndex;
                        // The target folder must be among the parent's visible controls for the
                        // neighbour index to mean anything.
                        Assert2.assertTrue((targetIndex = children.indexOf(directChild)) >= 0);
                        int siblingIndex = targetIndex + zone;
                        if (siblingIndex >= 0 && siblingIndex < children.size()) {
                          Control sibling = children.get(siblingIndex);
                          if (sibling instanceof TabFolder2) {
                            final TabFolder2 siblingFolder = (TabFolder2) sibling;
                            if (siblingFolder.getItemCount() == 1 && siblingFolder.getItem(0) == owner.dragSource) {
                              createView = false;
                            } else {
                              createView = true;
                            }
                          } else {
                            createView = true;
                          }
                        } else {
                          createView = true;
                        }
                      } else {
                        createView = true;
                      }
                    } else {
                      createView = false;
                    }
                    if (!createView) {
                      newTarget = null;
                    } else {
                      // Direction encoding: a horizontal split uses the zone as it is (-1 or 1),
                      // and a vertical split doubles it (-2 or 2). For example zone 1 with a
                      // vertical split gives 2.
                      if (orientation == SWT.VERTICAL) {
                        dir = zone << 1;
                      } else {
                        dir = zone;
                      }
                      newTarget = new SplitSpec(parentSplit, directChild, dir);
                    }
                  }
                }
              }
            }
          }
          owner.dropTarget = newTarget;
        }
        // With a target the hand cursor and overlay are shown; without one the not-allowed cursor
        // appears and the overlay is disposed.
        if (owner.dropTarget != null) {
          owner.setCursorType(SWT.CURSOR_HAND);
          owner.scroller.show();
        } else {
          owner.setCursorType(SWT.CURSOR_NO);
          owner.scroller.dispose();
        }
        break;
    }

  }
}
