package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The windows' action sets, so that changed key bindings reach every open window.
 */
public final class ViewRegistry {
	private final List views = new ArrayList();

	final void register(ViewHandle view) {
		this.views.add(view);
	}

	/**
	 * Applies the current titles and key strokes to the actions of every registered window.
	 */
	public final void refreshAll() {
		for (Iterator it = this.views.iterator(); it.hasNext(); ) {
			((ViewHandle)it.next()).refresh();
		}
	}
}
