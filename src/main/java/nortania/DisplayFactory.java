/*
 * Supplier that builds a new FrameManager on the given SWT display on each create call, with
 * FrameCallbacks bound to the same controller.
 */
package nortania;

import org.eclipse.swt.widgets.Display;

final class DisplayFactory implements Supplier {
	private AppController controller;
	private Display display;

	DisplayFactory(AppController controller, Display display) {
		this.controller = controller;
		this.display = display;
	}

	public final Object create() {
		return new FrameManager(new FrameCallbacks(controller), display);
	}
}
