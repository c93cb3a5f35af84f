/*
 * Shared drag-and-drop state for rearranging tab items between folders in the dock.
 * DragEventListener, attached to each folder through addListeners, reads and writes dragStart,
 * dragSource and dropTarget while this class keeps the shell cursor in step. Helpers here split a
 * length into edge and middle zones and find which top-level folder inside the root composite lies
 * under the pointer.
 */
package com.miratra.app.gui;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.Assert2;
import nortania.Platform2;
import nortania.TabFolder2;
import nortania.TabFolderItem;

final class DragController {
  final DockManager owner;
  final Composite composite;
  private final Listener listener;
  /**
   * Press point of a pending drag; moves within 9 pixels of it are ignored, and it is nulled once
   * the drag really starts or the button is released.
   */
  Point dragStart;
  /**
   * Tab item being dragged; null whenever no drag is in progress.
   */
  TabFolderItem dragSource;
  /**
   * Where a release would drop the item; null while the pointer is over no valid place.
   */
  SplitSpec dropTarget;
  /**
   * Last cursor type applied, starting at 0, so repeated requests for the same type can be
   * skipped.
   */
  private int cursorType;
  final PopupOverlay scroller = new PopupOverlay(this);
  final Display display;

  public DragController(@NotNull DockManager owner) {
    this.owner = owner;
    composite = owner.getRootFolder();
    display = composite.getDisplay();
    listener = new DragEventListener(this);
  }

  public final void addListeners(@NotNull TabFolder2 target) {
    target.addListener(SWT.MouseDown, listener);
    target.addListener(SWT.MouseUp, listener);
    target.addListener(SWT.MouseMove, listener);
  }

  void setCursorType(int type)
  {
    // Skipping unchanged types keeps the macOS push and pop below paired, one pop for each push.
    if (type == cursorType) {
      return;
    }

    boolean osx = Platform2.isMacOs();
    // Leaving the not-allowed state pops the cursor that was pushed on entry, before the new type
    // is stored.
    if (osx && cursorType == SWT.CURSOR_NO) {
      // On macOS the 'not allowed' cursor is set natively: entering that state pushes the
      // current NSCursor, leaving it pops the cursor again.
      Assert2.log(display.getSystemCursor(SWT.CURSOR_NO) == display.getSystemCursor(SWT.CURSOR_CROSS));
      try {
        Class<?> nsCursor = getClass().getClassLoader().loadClass("org.eclipse.swt.internal.cocoa.NSCursor");
        Method currentCursor = nsCursor.getMethod("currentCursor");
        Method pop = nsCursor.getMethod("pop");
        Object cursor = currentCursor.invoke(null);
        pop.invoke(cursor);
      } catch (Exception exc) {
        exc.printStackTrace();
      }
    }

    cursorType = type;

    // Reflection failures are only printed, so the cursor then stays as it was and the drag goes
    // on.
    if (osx && cursorType == SWT.CURSOR_NO) {
      try {
        Class<?> nsCursor = getClass().getClassLoader().loadClass("org.eclipse.swt.internal.cocoa.NSCursor");
        Method currentCursor = nsCursor.getMethod("currentCursor");
        Method push = nsCursor.getMethod("push");
        Object cursor = currentCursor.invoke(null);
        push.invoke(cursor);
        Class<?> osClass = getClass().getClassLoader().loadClass("org.eclipse.swt.internal.cocoa.OS");
        Method setThemeCursor = osClass.getMethod("SetThemeCursor", int.class);

        Field field = osClass.getField("kThemeNotAllowedCursor");
        Object value = field.get(null);
        setThemeCursor.invoke(null, value);
      } catch (Exception exc) {
        exc.printStackTrace();
      }
    }
    else {
      // The arrow type clears the shell cursor instead of looking up a system cursor.
      Cursor cursor2 = (type == SWT.CURSOR_ARROW) ? null : display.getSystemCursor(type);
      // The cursor is set on the shell so it shows over every child control during the drag.
      composite.getShell().setCursor(cursor2);
    }
  }

  /**
   * Splits a length into thirds: -1 for the first third, 1 for the last, 0 for the middle. With
   * width 300 the margin is 100, so x 50 gives -1, x 150 gives 0 and x 250 gives 1. x 200 still
   * gives 0 because the test is strict.
   */
  static int zoneOf(int x, int width) {
    int margin = width / 3;

    if (x < margin) {
      return -1;
    } else if (x > width - margin) {
      return 1;
    } else {
      return 0;
    }
  }

  @Nullable
  TabFolder2 findOwnerWidget(@Nullable Control control) {
    TabFolder2 owner = null;
    while (control != null && !(control instanceof Shell)) {
      if (owner == null && control instanceof TabFolder2) {
        owner = (TabFolder2) control;
      }
      if (control == this.composite) {
        return owner;
      }
      control = control.getParent();
    }
    return null;
  }

}
