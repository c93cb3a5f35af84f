/*
 * Menu source that MenuSection hands to submenu groups; flushing the section's pending separator
 * first places it before the submenu item the group then creates.
 */
package nortania;

import org.eclipse.swt.widgets.Menu;

final class SectionMenuProvider implements MenuProvider {
    private MenuSection section;

    SectionMenuProvider(final MenuSection section) {
        this.section = section;
    }

    @Override
    public final Menu getMenu() {
        section.flushPending();
        final Menu menu = section.menuSupplier.getMenu();
        if (menu == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return menu;
    }
}
