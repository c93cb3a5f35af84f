package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

import nortania.TabFolder2;
import nortania.TabFolderItem;

/**
 * The tab that shows a dock item in a folder: it carries the item's title and marks the folder
 * active while the item is the selected one of its window.
 */
final class DockItemSite {
    private final DockControl dockControl;
    private final TabFolder2 folder;

    DockItemSite(@NotNull DockControl dockControl, @NotNull TabFolder2 folder) {
        this.dockControl = dockControl;
        this.folder = folder;
    }

    void install() {
        TabFolderItem tab = dockControl.tabItem;
        tab.setText(dockControl.dockItem.getTitle());
    }

    void update() {
        TabFolderItem tab = dockControl.tabItem;
        if (tab == null || tab.isDisposed() || folder.isDisposed()) {
            return;
        }
        if (folder.getSelection() == tab) {
            folder.setActive(dockControl.dockItem.isSelected());
        }
    }
}
