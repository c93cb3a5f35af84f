/*
 * Accelerator page whose key-conflict messages become the error text of the panel it was created
 * for.
 */
package nortania;

final class CustomAcceleratorPage extends AcceleratorPage {
	private CustomizeAcceleratorsPanel panel;

	CustomAcceleratorPage(CustomizeAcceleratorsPanel panel, MenuRegistry menuRegistry, Accelerators scheme, DialogOwner owner) {
		super(menuRegistry, scheme, owner);
		this.panel = panel;
	}

	@Override
	protected final void setConflictMessage(String s) {
		panel.setErrorText(s);
	}
}
