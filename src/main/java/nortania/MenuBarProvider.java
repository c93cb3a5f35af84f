/*
 * Supplies the shell's menu bar as the target menu, resolved once and cached. On the first call an
 * existing bar is emptied by disposing each of its items; otherwise a new SWT.BAR menu is created
 * and set on the shell.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

final class MenuBarProvider implements MenuProvider {
	private Shell shell;
	private Menu menu;	

	MenuBarProvider(MenuRegistry registry, Shell shell) {				
		this.shell = shell;
	}

	/**
	 * 
	 * @see nortania.MenuProvider#getMenu()
	 */
	public final Menu getMenu() {
		if (this.menu == null) {
			// Reusing the bar keeps the shell's own menu object, and only its old items are
			// removed.
			this.menu = shell.getMenuBar();
			if (this.menu != null) {
				MenuItem[] items = this.menu.getItems();
				int length = items.length;
				for (int i = 0; i < length; i++) {
					MenuItem item = items[i];
					item.dispose();
				}
			} else {
				this.menu = new Menu(shell, SWT.BAR);
				shell.setMenuBar(this.menu);
			}
		}
		Menu tempMenu = this.menu;
		if (tempMenu == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return tempMenu;
	}
}
