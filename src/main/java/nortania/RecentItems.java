/*
 * Keeps a most-recent-first list of strings and saves or loads it through a settings writer or
 * reader under a section name.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class RecentItems {
	private final List items = new ArrayList();

	public final List getItems() {
		// Returns a read-only copy with null entries removed, so later changes to the list do not
		// show through it.
		List itemList = new ArrayList(items);
		for (Iterator iterator = itemList.iterator(); iterator.hasNext(); ) {
			String item = (String) iterator.next();
			if (item == null) {
				iterator.remove();
			}
		}
		return Collections.unmodifiableList(itemList);
	}

	public final void addRecent(String recent, int maxCount) {
		// An existing equal entry moves to the front instead of appearing twice. Then non-null
		// entries beyond maxCount are dropped, while nulls are kept and not counted: maxCount 2
		// over [c, b, a] drops a.
		items.remove(recent);
		items.add(0, recent);
		for (java.util.Iterator iterator = items.iterator(); iterator.hasNext(); ) {
			String item = (String) iterator.next();
			if (item != null && --maxCount < 0) {
				iterator.remove();
			}
		}
	}

	public final void exportTo(String sectionName, SettingsWriter writer) {
		writer.writeList(sectionName, items);
	}

	public final void importFrom(String sectionName, SettingsReader reader) throws SettingsParseException {
		reader.readList(sectionName, items);
	}
}
