/*
 * Disposal goes through asyncExec, so it runs after the current hide event has been handled rather
 * than inside menuHidden. menu is package-visible because DisposeMenuTask reads it.
 */
package com.miratra.app.gui;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;

/**
 * Disposes the menu asynchronously after it has been hidden.
 */
final class MenuHideListener extends MenuAdapter {
  private Display display;
  final Menu menu;

  MenuHideListener(Display display, Menu menu) {
    this.display = display;
    this.menu = menu;
  }

  @SuppressWarnings("checkstyle:RedundantModifier")
  public final void menuHidden(MenuEvent me) {
    display.asyncExec(new DisposeMenuTask(this));
  }
}
