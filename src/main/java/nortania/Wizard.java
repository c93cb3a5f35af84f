package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.miratra.app.gui.ChangeListener;

/**
 * A sequence of pages shown one at a time. Pages add themselves on creation, in order; the first
 * one is current. next and previous skip disabled pages, and next stays put while the current
 * page is invalid. Listeners hear of every change of page, title or validity.
 */
public class Wizard {
	private final PageList pages = new PageList();
	private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
	private Composite stack;
	private boolean closed;

	public void addPage(Page page) {
		pages.addPage(page);
	}

	final PageList getPageList() {
		return pages;
	}

	/**
	 * Null once the wizard has been closed.
	 */
	public Page getCurrentPage() {
		return closed ? null : pages.getCurrentPage();
	}

	public void setTitle(String title) {
		fireChanged();
	}

	public void addListener(ChangeListener listener) {
		listeners.add(listener);
	}

	/**
	 * Builds every page's control in one stack, shows the first page and starts checking the
	 * pages' input. Call once, after all pages are added.
	 */
	public Control createControl(Composite parent) {
		stack = new Composite(parent, SWT.NONE);
		StackLayout layout = new StackLayout();
		stack.setLayout(layout);
		pages.createControls(stack);
		for (Object page : pages.getPages()) {
			if (page instanceof AbstractPage) {
				((AbstractPage)page).startChecks();
			}
		}
		layout.topControl = pages.getControl(pages.getCurrentPage());
		pages.getCurrentPage().onEnter();
		return stack;
	}

	final Shell getShell() {
		return stack.getShell();
	}

	public boolean isPageValid(Page page) {
		return !(page instanceof AbstractPage) || ((AbstractPage)page).isValid();
	}

	/**
	 * Moves to the next enabled page if the current page is valid.
	 */
	public void next() {
		Page current = pages.getCurrentPage();
		Page next = pages.getNextPage(current);
		if (next != null && isPageValid(current)) {
			setPage(next, true);
		}
	}

	public void previous() {
		Page previous = pages.getPreviousPage(pages.getCurrentPage());
		if (previous != null) {
			setPage(previous, true);
		}
	}

	/**
	 * Makes the page current, telling the page left if leave is set. A null page closes the
	 * wizard: the current page is hidden and no page is current any more.
	 */
	public void setPage(Page page, boolean leave) {
		Page current = closed ? null : pages.getCurrentPage();
		if (leave && current != null) {
			current.onLeave();
		}
		if (page == null) {
			if (current != null) {
				current.onHide();
			}
			closed = true;
		} else {
			closed = false;
			pages.setCurrentPage(page);
			if (stack != null && !stack.isDisposed()) {
				((StackLayout)stack.getLayout()).topControl = pages.getControl(page);
				stack.layout();
			}
			page.onEnter();
		}
		fireChanged();
	}

	final void fireChanged() {
		for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
			listener.onChange(this);
		}
	}
}
