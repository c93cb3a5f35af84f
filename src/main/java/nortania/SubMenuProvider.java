package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

final class SubMenuProvider implements MenuProvider {
	private final MenuProvider parent;
	private final String text;
	private Menu menu;
	/**
	 * Stays null until getMenu is first called. MenuGroup.createMenuItem returns it.
	 */
	MenuItem item;

	/**
	 * @param menuManager
	 *            Provider of the menu which the cascade item will be added to.
	 * @param text
	 *            Text of the cascade item.
	 */
	public SubMenuProvider(MenuProvider menuManager, String text) {
		if (menuManager == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (text == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.parent = menuManager;
		this.text = text;
	}

	/**
	 * @see nortania.MenuProvider#getMenu()
	 */
	public final Menu getMenu() {
		// Menu and cascade item are created on the first call only. The parent's menu may itself
		// be created by this call.
		if (this.menu == null) {
			Menu menu2 = parent.getMenu();
			this.menu = new Menu(menu2);
			item = new MenuItem(menu2, SWT.CASCADE);
			item.setText(text);
			item.setMenu(this.menu);
		}
		Menu menu3 = this.menu;
		if (menu3 == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return menu3;
	}

}
