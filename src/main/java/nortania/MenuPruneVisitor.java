/*
 * Visitor that calls prune on each sub menu group it visits, which recurses through nested groups.
 */
package nortania;

final class MenuPruneVisitor extends MenuNode {
	MenuPruneVisitor(MenuGroup group) {
		super();
	}
	
	@Override
	public final void visitSubMenu(MenuGroup subMenu) {
		if (subMenu == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		subMenu.prune();
	}	
}
