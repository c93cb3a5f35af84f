/*
 * Tab folder whose added children are checked with ensureFocusWithin. Its child sizes come from
 * LayoutUtils, so a preferred size stored on a control wins over a freshly computed one.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import nortania.TabFolder2;

final class ComputedSizePanel extends TabFolder2 {

  public ComputedSizePanel(@NotNull Composite parent, boolean border) {
    super(parent, border ? SWT.BORDER : SWT.FLAT);
  }

  @Override
  protected final void onControlAdded(Control child) {
    SwtUtils.ensureFocusWithin(child);
  }

  @Override
  public final @NotNull Point computeSize(@NotNull Control control, boolean withBorder) {
    // withBorder is passed on as the changed flag of getLayoutSize, not as a border setting.
    return LayoutUtils.getLayoutSize(control, withBorder);
  }

}
