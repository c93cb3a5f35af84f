/*
 * Creates a popup menu on the shell whose items are rebuilt at each Show event. The old items are
 * disposed and the holder then adds new ones, so the menu shows the state at the moment it opens.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Builds a popup menu that is emptied and refilled by the holder each time it opens.
 */
public final class ContextMenuFactory {
    private final Shell shell;
    private final MenuHolder holder;

    public ContextMenuFactory(@NotNull Shell shell, @NotNull MenuHolder holder) {
        this.shell = shell;
        this.holder = holder;
    }

    @NotNull
    public Menu createMenu() {
        final Menu menu = new Menu(shell, SWT.POP_UP);
        menu.addListener(SWT.Show, new Listener() {
            public void handleEvent(Event event) {
                // Disposing first keeps items from piling up over repeated openings.
                for (MenuItem item : menu.getItems()) {
                    item.dispose();
                }
                holder.setMenu(menu);
            }
        });
        return menu;
    }
}
