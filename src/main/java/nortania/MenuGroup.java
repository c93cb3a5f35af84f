/*
 * Named, ordered list of menu elements (actions, separators, sub groups and text ids) that can be
 * pruned, turned into an SWT cascade item, and saved to or loaded from settings. Each add method
 * appends at the end through insert. prune first prunes nested groups, then removes empty sub
 * menus and superfluous separators from this group. createMenuItem walks the entries with a
 * MenuSection that builds into a sub menu created lazily by SubMenuProvider.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.MenuItem;

public final class MenuGroup implements Settings3 {
	final List entries;

	private String name;

	/**
	 * Leaves name null until readFrom sets it.
	 */
	private MenuGroup() {
		entries = new ArrayList();
	}

	public MenuGroup(String name) {
		if (name == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		entries = new ArrayList();
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final int size() {
		return entries.size();
	}
	
	public final MenuGroup addAction(ActionId action) {
		int size = entries.size();
		if (action == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		insert(size, new MenuActionItem(action));
		return this;
	}

	public final MenuGroup addSeparator() {
		int size = entries.size();
		insert(size, new SeparatorElement());
		return this;
	}

	public final void addSubGroup(MenuGroup subGroup) {
		int size = entries.size();
		if (subGroup == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		insert(size, new SubMenuElement(subGroup));
	}	

	public final void addId(String id) {
		// The trimmed value is only checked, and the untrimmed id is what gets stored.
		String trimmed = Strings.trim(id);
		Assert2.notNull(trimmed);
		insert(entries.size(), new MenuIdItem(id));
	}
	
	public final MenuItem createMenuItem(ActionSource manager, CommandHandlerRegistry handlerRegistry, MenuProvider menuManager) {
		SubMenuProvider subMenuManager = new SubMenuProvider(menuManager, name);
		MenuSection group = new MenuSection(manager, false, handlerRegistry, subMenuManager);
		group.accept(this);
		// item is null unless the section called getMenu on the provider, which is the step that
		// creates the cascade item on the parent menu.
		return subMenuManager.item;
	}
	
	public final void visit(MenuNode menuNode) {
		if (menuNode == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Iterator it = entries.iterator();
		while (it.hasNext()) {
			ItemVisitor item = (ItemVisitor) it.next();
			menuNode.accept(item);
		}
	}

	public final void prune() {	
		// Nested groups are pruned first, so the cleaner then sees sub menus that became empty and
		// queues their entries too.
		visit(new MenuPruneVisitor(this));
		MenuCleaner group = new MenuCleaner(this);
		visit(group);
		group.commit();		
	}

	private void insert(int i, ItemVisitor item) {
		Assert2.isTrue(i >= 0 && i <= entries.size());
		entries.add(i, item);
	}

	public final void writeTo(SettingsWriter settingsWriter) {		
		if (settingsWriter == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		settingsWriter.writeString("name", name);
		settingsWriter.writeList("items", entries);		
	}
	
	public final void readFrom(SettingsReader store) throws SettingsParseException {
		if (store == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}		
		// A missing name fails the load with InvalidSettingsException.
		name = store.readString("name", (String) null);
		if (name == null) {
			throw new InvalidSettingsException("name expected");
		}
		store.readList("items", entries);		
	}

}
