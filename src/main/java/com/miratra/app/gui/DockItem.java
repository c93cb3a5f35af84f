package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A view that a DockManager shows as a tab: it makes its control (and optionally a control for the
 * right end of the tab row) and is told when its controls exist, when it gets the focus and
 * whether it is the selected (focused) view of its window. Each tab that shows it is a site,
 * updated when the selection changes.
 */
public abstract class DockItem {
    private final String name;
    private final String title;
    private final List sites = new ArrayList();
    private DockManager manager;
    private boolean selected;

    /**
     * The name identifies the item in the layout; the title is its tab text.
     */
    protected DockItem(@NotNull String name, @NotNull String title) {
        this.name = name;
        this.title = title;
    }

    @NotNull
    protected abstract Control createControl(@NotNull Composite parent);

    /**
     * The control for the right end of the tab row while this item is selected; none by default.
     */
    @Nullable
    protected Control createBorderControl(@NotNull Composite parent) {
        return null;
    }

    /**
     * Called once the controls exist.
     */
    protected void attach() {
    }

    /**
     * Moves the focus into the item's control when the item is activated.
     */
    protected void onFocus(@NotNull Control focusChild) {
        SwtUtils.ensureFocusWithin(focusChild);
    }

    /**
     * Whether the tab has a close button, which hides the item.
     */
    public boolean isClosable() {
        return true;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
        for (Object site : sites.toArray()) {
            ((DockItemSite) site).update();
        }
    }

    final void setManager(@NotNull DockManager manager) {
        this.manager = manager;
    }

    final void controlsCreated() {
        attach();
    }

    final void activate(@NotNull Control control) {
        onFocus(control);
    }

    final void addSite(@NotNull DockItemSite site) {
        sites.add(site);
    }

    final void removeSite(@NotNull DockItemSite site) {
        sites.remove(site);
    }
}
