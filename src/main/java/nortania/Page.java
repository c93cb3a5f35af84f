/*
 * Abstract base for one wizard step: it holds a title and its owning wizard, subclasses supply an
 * id and the SWT control for their content, navigation calls are passed on to the wizard, and the
 * empty hooks let subclasses react to entering, leaving, finishing or hiding.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class Page {
	
	private final Wizard wizard;
	private final String title;

	public abstract String getId();

	public abstract Control createControl(Composite composite);

	protected Page(String title, Wizard wizard) {
		if (title == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (wizard == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.wizard = wizard;
		this.title = title;
		// Registration happens inside the constructor, so the wizard receives the page before any
		// subclass field initializer or constructor body has run.
		wizard.addPage(this);
	}

	protected final Wizard getWizard() {
		return this.wizard;
	}

	public String getTitle() {
		return this.title;
	}

	public Control getHeaderControl() {
		return null;
	}

	public void cancel() {
		this.wizard.setPage(null, true);
		this.wizard.setTitle(null);
	}

	public void onEnter() {
	}

	public void onLeave() {
	}

	public void next() {
		this.wizard.next();
	}

	public void previous() {
		this.wizard.previous();
	}

	public void onFinish() {
	}

	public void onHide() {
	}

}
