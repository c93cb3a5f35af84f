/*
 * Action whose perform calls reset on the page's accelerator field and keeps no other state.
 */
package nortania;

final class KeyBindingResetAction extends BaseAction {
	private AcceleratorPage page;

	KeyBindingResetAction(AcceleratorPage page) {
		this.page = page;
	}

	/**
	 * 
	 * @see nortania.BaseAction#perform()
	 */
	@Override
	protected final void perform() {
		page.acceleratorField.reset();
	}
}
