/*
 * Base for dock items that register their focus controls with a shared FocusGroupManager when
 * attached. When focused, it sends focus straight to a sole focus control and otherwise uses the
 * dock item's default handling.
 */
package com.miratra.app.gui;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractFocusGroup extends DockItem {
  private final FocusGroupManager context;

  protected AbstractFocusGroup(@NotNull String id, @NotNull String guiTitle, @NotNull FocusGroupManager context) {
    super(id, guiTitle);
    this.context = context;
  }

  protected abstract Set getFocusControls();

  protected Set getAdditionalFocusControls() {
    return Collections.emptySet();
  }

  @Override
  protected final void attach() {
    super.attach();
    context.register(new SelectionTarget(this), getName(), getFocusControls(), getAdditionalFocusControls());
  }

  @Override
  protected final void onFocus(Control focusChild) {
    Set controls;

    // Direct focus applies only when there is exactly one control and its setFocus returns true;
    // zero or several controls, or a refused focus, fall through to the inherited handling.
    if ((controls = getFocusControls()).size() == 1 && (((Control) controls.iterator().next()).setFocus())) {
      return;
    }

    super.onFocus(focusChild);
  }
}
