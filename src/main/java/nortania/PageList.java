/*
 * Keeps the ordered steps of a wizard, the set of disabled steps, the current step and one SWT
 * control per step. Pages are added first, and the first one added becomes current; createControls
 * is then called once to build every control, which getControl looks up afterwards. Next and
 * previous lookups walk the list and skip disabled pages, and each change of the current page
 * notifies the registered listeners.
 */
package nortania;

import com.miratra.shared.gui.GuiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.ChangeListener;
import com.miratra.app.gui.ChangeNotifier;

final class PageList {
	
	private final List pages = new ArrayList();
	/**
	 * Pages in this set are skipped by getNextPage and getPreviousPage; setCurrentPage removes a
	 * page from it.
	 */
	private final Set disabledPages = new HashSet();
	private final Map controls = new HashMap();
	private final ChangeNotifier listeners = new ChangeNotifier();
	private Page currentPage;

	public PageList() {
	}

	public final List getPages() {
		return Collections.unmodifiableList(this.pages);
	}

	public final Page getFirstPage() {
		// Throws IndexOutOfBoundsException when no page has been added.
		return (Page) this.pages.get(0);
	}

	public final Page getCurrentPage() {
		Page page = this.currentPage;
		if (page == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return page;
	}

	public final void setCurrentPage(Page value) {
		if (value == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
			this.currentPage = value;
			// Becoming current re-enables a page, and listeners are fired only after both changes
			// so they see a consistent state.
			this.disabledPages.remove(value);
			this.listeners.fire(this);
		}

	public final void createControls(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Asserts that controls are built only once and only after at least one page exists.
			GuiUtils.assertTrue(this.controls.isEmpty());
			GuiUtils.assertTrue(this.pages.size() > 0);
			Iterator iter = this.pages.iterator();

			Page page;
			Control control;
			while (iter.hasNext()) {
				page = (Page) iter.next();
				control = page.createControl(parent);
				this.controls.put(page, control);

			}

		}
	}

	public final void addPage(Page page) {
		if (page == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
			GuiUtils.assertTrue(!this.pages.contains(page));
			this.pages.add(page);
			// The first page added becomes current, without firing listeners.
			if (this.currentPage == null) {
				this.currentPage = page;
			}
		}

	public final Page getPreviousPage(Page page) {
		if (page == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
			int index;
			// Walks backwards until an enabled page is found: with pages A, B, C and B disabled,
			// the previous of C moves to B, then to A, and returns A. A page at index 0 or absent
			// from the list gives null.
			while ((index = this.pages.indexOf(page)) > 0) {
				page = (Page) this.pages.get(index - 1);
				if (this.isPageEnabled(page)) {
					return page;
				}
			}
			return null;
		}

	public final Page getNextPage(Page page) {
		if (page == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
			int index;
			// Walks forward the same way; stepping past the last page makes the index equal the
			// size, so the loop ends and null is returned.
			while ((index = this.pages.indexOf(page) + 1) != this.pages.size()) {
				page = (Page) this.pages.get(index);
				if (this.isPageEnabled(page)) {
					return page;
				}
			}
			return null;
		}

	public final boolean isPageEnabled(Page page) {
		GuiUtils.assertTrue(this.pages.contains(page));
			return !this.disabledPages.contains(page);
		}

	public final void addListener(ChangeListener listener) {
		this.listeners.addListener(listener);
	}

	public final Control getControl(Page page) {
		if (page == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			Control control = (Control) this.controls.get(page);
			// No control exists before createControls runs, so the lookup throws then.
			if (control == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return control;
			}
		}
	}

}
