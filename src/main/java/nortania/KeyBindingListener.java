/*
 * Executor that updates the page's accelerator field each time it runs.
 */
package nortania;

final class KeyBindingListener implements Executor {
	private AcceleratorPage page;
	
	KeyBindingListener(AcceleratorPage page) {
		this.page = page;
	}

	public final void execute() {
		page.updateAcceleratorField();
	}
}
