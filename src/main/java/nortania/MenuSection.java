/*
 * Fills a menu from a MenuGroup through visitor callbacks. Actions become menu items, submenus are
 * created by the group with a provider that routes back here, and text entries go to the
 * CommandHandlerRegistry. Separators are deferred: visitSeparator only sets a flag, and
 * flushPending adds one separator just before the next item, and only if the menu already has
 * items. As a result, leading, repeated and trailing separators never appear. accept runs the
 * visit and then assigns mnemonics across the items collected here.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Adds the items of a menu group to a menu, with separators between sections.
 */
public final class MenuSection extends MenuNode {
    private final MnemonicAssigner manager = MnemonicAssigner.newGroup();
    private final ActionSource source;
    private final boolean onlyEnabled;
    final MenuProvider menuSupplier;
    private final CommandHandlerRegistry listener;
    private boolean dirty;

    public MenuSection(final ActionSource source, final boolean onlyEnabled,
            final CommandHandlerRegistry listener, final MenuProvider menuSupplier) {
        this.source = source;
        this.onlyEnabled = onlyEnabled;
        this.menuSupplier = menuSupplier;
        this.listener = listener;
    }

    @Override
    public final void visitSeparator() {
        dirty = true;
    }

    @Override
    public final void visitId(final ActionId e) {
        if (e == null) {
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        }
        final BaseAction action;
        if ((action = source.getAction(e)) == null) {
            return;
        }

        // Actions the source does not know are always skipped; invisible ones are skipped only
        // when onlyEnabled is set.
        if (onlyEnabled && !action.isVisible()) {
            return;
        }

        final Menu menu = menuSupplier.getMenu();
        // Flushed only once an item is certain to be added, so a separator placed before a skipped
        // action carries over to the next item.
        flushPending();
        final MenuItem item = GuiUtils.createItem(action, menu);
        manager.addMenuItem(item);
    }

    @Override
    public final void visitSubMenu(final MenuGroup group) {
        if (group == null) {
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        }
        // The provider flushes any pending separator when the group asks it for the menu; a null
        // item means no entry was created, so none is registered for mnemonics.
        final MenuItem item = group.createMenuItem(source, listener, new SectionMenuProvider(this));
        if (item == null) {
            return;
        }
        manager.addMenuItem(item);
    }

    @Override
    public final void visitText(final String s) {
        if (s == null) {
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        }
        flushPending();
        if (listener != null) {
            listener.execute(s, menuSupplier);
        }
    }

    public final void accept(final MenuGroup group) {
        group.visit(this);
        // Mnemonics are assigned after every item exists, so the assigner works on the complete
        // set.
        manager.assignMnemonics();
    }

    final void flushPending() {
        if (!dirty) {
            return;
        }
        final Menu menu;
        if ((menu = menuSupplier.getMenu()).getItemCount() > 0) {
            new MenuItem(menu, SWT.SEPARATOR);
        }
        dirty = false;
    }
}
