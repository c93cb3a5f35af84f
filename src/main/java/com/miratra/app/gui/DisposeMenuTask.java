/*
 * Runnable that disposes the menu of the MenuHideListener it was given; that listener queues it
 * when the menu hides.
 */
package com.miratra.app.gui;

final class DisposeMenuTask implements Runnable {
  private MenuHideListener owner;

  DisposeMenuTask(MenuHideListener owner) {
    this.owner = owner;
  }

  @SuppressWarnings("checkstyle:RedundantModifier")
  public final void run() {
    owner.menu.dispose();
  }

}
