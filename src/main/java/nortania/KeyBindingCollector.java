/*
 * A MenuItemElement whose appendEntry builds one AcceleratorEntry per action, pairing the prefix
 * with that action's stroke from the mapping, and adds it to the list the caller passed in.
 */
package nortania;

import java.util.List;

final class KeyBindingCollector extends MenuItemElement {
	private List entries;
	private KeyStrokeMapping bindings;

	KeyBindingCollector(AcceleratorPage page, LabelFormatter formatter, List entries, KeyStrokeMapping bindings) {
		this.entries = entries;
		this.bindings = bindings;
		super(formatter);
	}

	/**
	 * @see nortania.MenuItemElement#appendEntry(java.lang.String,
	 *      nortania.ActionId)
	 */
	@Override
	protected final void appendEntry(final String prefix, final ActionId actionId) {
		AcceleratorEntry entry = new AcceleratorEntry(actionId, bindings
				.getKeyStroke(actionId), prefix);
		entries.add(entry);
	}

}
