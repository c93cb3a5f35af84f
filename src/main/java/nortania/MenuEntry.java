/*
 * Wraps one top-level MenuGroup for MenuRegistry: its text is the group's name, and creating its
 * menu item is delegated to the group.
 */
package nortania;

import org.eclipse.swt.widgets.MenuItem;

public final class MenuEntry {
	private final MenuGroup group;
	
	public MenuEntry(MenuGroup menuGroup) {
		if (menuGroup == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		group = menuGroup;		
	}

	public final MenuGroup getGroup() {
		MenuGroup menuGroup = group;
		if (menuGroup == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return menuGroup;		
	}

	@Override
	public final String toString() {
		return group.getName();
	}

	/**
	 * handlerRegistry is not checked here and is passed on as given. The result is the group's
	 * cascade item, which stays null if no menu was requested for it.
	 */
	public final MenuItem createMenuItem(ActionSource manager, CommandHandlerRegistry handlerRegistry, MenuProvider menuManager) {
		if (manager == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (menuManager == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		return group.createMenuItem(manager, handlerRegistry, menuManager);
	}	
	
}
