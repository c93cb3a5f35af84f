package nortania;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.jetbrains.annotations.NotNull;

/**
 * The commands of a window's menus: title, description and default key stroke by command id.
 */
public final class Accelerators {
	private final Map entries = new LinkedHashMap();

	@NotNull
	public final Entry register(@NotNull ActionId id, @NotNull String title, @NotNull String description) {
		Entry entry = new Entry(id, title, description);
		this.entries.put(id, entry);
		return entry;
	}

	public final void define(@NotNull ActionId id, @NotNull String title, @NotNull String description) {
		register(id, title, description);
	}

	public final Entry get(@NotNull ActionId id) {
		return (Entry)this.entries.get(id);
	}

	@NotNull
	public final Collection getEntries() {
		return this.entries.values();
	}

	/**
	 * Gives the action its id, title, description and key stroke: the mapping's when it binds the
	 * id, else the default.
	 */
	final void apply(@NotNull ActionId id, @NotNull BaseAction action, KeyStrokeMapping mapping) {
		Entry entry = get(id);
		action.setId(id);
		if (entry != null) {
			action.setName(entry.title);
			action.setToolTip(entry.description);
		}
		if (mapping != null && mapping.contains(id)) {
			action.setKeyStroke(mapping.getKeyStroke(id));
		} else if (entry != null) {
			action.setKeyStroke(entry.keyStroke);
		}
	}

	public static final class Entry {
		private final ActionId id;
		private final String title;
		private final String description;
		private KeyStroke keyStroke;

		Entry(ActionId id, String title, String description) {
			this.id = id;
			this.title = title;
			this.description = description;
		}

		/**
		 * Sets the default key stroke: an SWT key code and SWT modifier bits.
		 */
		public final Entry setAccelerator(int key, int modifiers) {
			this.keyStroke = KeyStroke.getInstance(modifiers, key);
			return this;
		}

		public final ActionId getId() {
			return this.id;
		}

		public final String getTitle() {
			return this.title;
		}

		public final String getDescription() {
			return this.description;
		}

		public final KeyStroke getKeyStroke() {
			return this.keyStroke;
		}
	}
}
