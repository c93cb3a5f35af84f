/*
 * Ordered list of top-level menu groups, each wrapped in a MenuEntry. runAll prunes them and drops
 * the empty ones. addToMenu or addToMenuBar then creates a cascade item for each group in the
 * target menu and assigns mnemonics across the created items together. visitAll hands each
 * top-level group to a MenuNode as a sub menu.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

public final class MenuRegistry {
	private final List entries;

	public MenuRegistry() {
		entries = new ArrayList();
	}

	public final void visitAll(MenuNode menuNode) {
		if (menuNode == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			MenuEntry entry = (MenuEntry) iterator.next();
			menuNode.visitSubMenu(entry.getGroup());
		}
	}

	public final void addGroup(MenuGroup group) {
		if (group == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		int index = entries.size();
		if (group == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		entries.add(index, (new MenuEntry(group)));
	}
	
	public final void addToMenuBar(ActionSource manager, CommandHandlerRegistry handlerRegistry, Shell shell) {
		if (manager == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (shell == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		addToMenu(manager, handlerRegistry, new MenuBarProvider(this, shell));
	}
	
	public final void addToMenu(ActionSource manager, CommandHandlerRegistry handlerRegistry, MenuProvider menuManager) {
		if (manager == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		MnemonicAssigner group = MnemonicAssigner.newGroup();
		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			MenuEntry menuEntry = (MenuEntry) iterator.next();
			MenuItem item = menuEntry.createMenuItem(manager, handlerRegistry, menuManager);
			// A group that never built a menu yields null and is left out of mnemonic assignment.
			if (item != null) {
				group.addMenuItem(item);
			}
		}
		// Called once, after every created item has been added, so the assignment covers the full
		// set of items.
		group.assignMnemonics();
	}

	/**
	 * Prunes all groups and removes the empty ones from the registry.
	 */
	public final void runAll() {
		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			MenuEntry entry = (MenuEntry) iterator.next();
			MenuGroup group = entry.getGroup();
			group.prune();
			if (group.size() == 0) {
				// Removal goes through the iterator, so the loop stays valid while the list
				// shrinks; for example, groups [File, empty] leave only File.
				iterator.remove();				
			}
		}
	}	
	
}
