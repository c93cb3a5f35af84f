package nortania;

import org.eclipse.swt.widgets.Control;

/**
 * A wizard page whose input is checked as the user edits it: each item registered with
 * getController is re-checked on every change, and the page is valid while no check fails.
 */
public abstract class AbstractPage extends Page {
	private OperationQueue checks;
	private boolean valid = true;
	private String message;

	protected AbstractPage(String title, Wizard wizard) {
		super(title, wizard);
	}

	@Override
	public String getId() {
		return getClass().getName();
	}

	/**
	 * Where the page registers the items to check; use while creating the page's control.
	 */
	protected final QueueRegistrar getController() {
		if (checks == null) {
			checks = new OperationQueue(getWizard().getShell()) {
				@Override
				protected void notifyPage(String text, boolean ok) {
					message = text;
					valid = ok;
					getWizard().fireChanged();
				}
			};
		}
		return checks.getCallback();
	}

	/**
	 * Runs every check once and from then on after each change.
	 */
	final void startChecks() {
		if (checks != null) {
			checks.setEnabled(true);
			checks.runAll();
		}
	}

	public final boolean isValid() {
		return valid;
	}

	/**
	 * What the last failed check said, or null.
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * The control to focus when the page shows; null leaves the focus alone.
	 */
	public Control getInitialFocus() {
		return null;
	}

	@Override
	public void onEnter() {
		onShow();
	}

	public void onShow() {
		Control focus = getInitialFocus();
		if (focus != null) {
			focus.setFocus();
		}
	}

	public void onNext() {
		next();
	}

	public void onPrevious() {
		previous();
	}
}
