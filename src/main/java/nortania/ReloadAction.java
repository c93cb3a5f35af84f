package nortania;

/**
 * The primary (OK) button of a SettingsPage: runs the page's onCancel, which takes the entered
 * values and closes the dialog with result 2.
 */
final class ReloadAction extends BaseAction {
	private final SettingsPage page;

	ReloadAction(SettingsPage page) {
		this.page = page;
	}

	@Override
	protected final void perform() {
		this.page.onCancel();
	}
}
