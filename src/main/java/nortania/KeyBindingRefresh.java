/*
 * Handles both outcomes of a ButtonChoiceListener for one key stroke: each ends in
 * page.replaceKeyStrokes with the stroke, the affected set and the changed set. onAffirm first
 * clears the key stroke of every entry in the list and adds each of those entries to the changed
 * set, so replaceKeyStrokes receives them among the changes.
 */
package nortania;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.bindings.keys.KeyStroke;

final class KeyBindingRefresh extends ButtonChoiceListener {
	private KeyStroke keyStroke;
	private AcceleratorPage page;
	private List entries;
	private Set changed;
	private Set affected;

	KeyBindingRefresh(AcceleratorPage page, List entries, Set changed, KeyStroke keyStroke, Set affected) {		
		this.page = page;
		this.entries = entries;
		this.changed = changed;
		this.keyStroke = keyStroke;
		this.affected = affected;
	}

	/**
	 * 
	 * @see nortania.ButtonChoiceListener#onAffirm()
	 */
	@Override
	protected final void onAffirm() {
		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			AcceleratorEntry entry = (AcceleratorEntry) iterator.next();
			entry.setKeyStroke(null);
			changed.add(entry);
		}
		onDangerous();
	}

	/**
	 * 
	 * @see nortania.ButtonChoiceListener#onDangerous()
	 */
	@Override
	protected final void onDangerous() {
		page.replaceKeyStrokes(keyStroke, affected, changed);		
	}
}
