/*
 * Builds a pop-up menu on a shell from actions, registering every item for mnemonic assignment.
 * refreshHasItems marks a group boundary so that the next added item is preceded by one separator.
 * getMenu prunes child builders and assigns mnemonics before handing the menu out.
 */
package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import nortania.Assert2;
import nortania.BaseAction;
import nortania.MnemonicAssigner;

public final class MenuBuilder
{
  private final Menu menu;
  private final MnemonicAssigner registry;
  private final List children;
  private final MenuItem anchorItem;
  private final boolean useAlternate;
  private boolean hasItems;

  public MenuBuilder(boolean useAlternate, @NotNull Shell parentShell)
  {
    registry = MnemonicAssigner.newGroup();
    children = new ArrayList();
    anchorItem = null;

    this.useAlternate = useAlternate;
    menu = new Menu(parentShell, SWT.POP_UP);
  }

  /**
   * hasItems becomes true only here, so a separator is added only after this call has seen
   * existing items.
   */
  public final void refreshHasItems() {
    hasItems = menu.getItemCount() > 0;
  }

  public final void addItem(@NotNull BaseAction templateAction)
  {
    if (hasItems) {
      new MenuItem(menu, SWT.SEPARATOR);
      // Clearing the flag keeps it to one separator per group.
      hasItems = false;
    }
    // useAlternate picks which Assert2 factory builds the item from the template action.
    MenuItem menuItem = useAlternate
      ? Assert2.createAlternateMenuItem(templateAction, menu)
      : Assert2.createMenuItem(templateAction, menu)
    ;
    registry.addMenuItem(menuItem);
  }

  public final Menu getMenu()
  {
    Assert2.assertTrue(true);

    prune();
    return menu;
  }

  /**
   * Walks child builders, disposing the anchor item of any child whose menu is empty and pruning
   * the rest recursively. It then assigns mnemonics over the registered items.
   */
  private void prune()
  {
    // The menu is expected to hold at least one item when pruned.
    Assert2.assertTrue(menu.getItemCount() > 0);

    for (Object aChildren : children) {
      MenuBuilder child = (MenuBuilder) aChildren;

      if (child.menu.getItemCount() == 0) {
        child.anchorItem.dispose();
      } else {
        child.prune();
      }
    }
    registry.assignMnemonics();
  }
}
