/*
 * Sets or clears a system cursor on one control, doing nothing once that control is disposed.
 */
package com.miratra.app.gui;

import org.eclipse.swt.widgets.Control;

public class CursorHolder {
  private final Control control;

  public void showCursor(int cursorId) {
    if (control.isDisposed()) {
      return;
    }
    control.setCursor(control.getDisplay().getSystemCursor(cursorId));
  }

  public void clearCursor() {
    if (control.isDisposed()) {
      return;
    }
    // A null cursor returns the control to its default cursor.
    control.setCursor(null);
  }

  public CursorHolder(Control control) {
    this.control = control;
  }
}
